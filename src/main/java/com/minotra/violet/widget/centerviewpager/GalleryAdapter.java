/*
 * A ViewPager adapter whose page count is the length of a fixed drawable table. Each page is a new
 * ImageView, created on demand and added to the container, and the ImageView itself is returned as
 * the page's key. The pager removes the view when it discards that page.
 */
package com.minotra.violet.widget.centerviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.minotra.violet.R;

/**
 * Pages of the twelve star signs' pictures, 白羊座 (0) to 双鱼座 (11).
 */
public class GalleryAdapter extends PagerAdapter {
    /**
     * Index order is page order, so positions 0 to 11 map one to one onto these entries.
     */
    private static final int[] STARS = {R.drawable.ic_star_small_baiyang, R.drawable.ic_star_small_jinniu, R.drawable.ic_star_small_shuangzi,
            R.drawable.ic_star_small_juxie, R.drawable.ic_star_small_shizi, R.drawable.ic_star_small_chunv,
            R.drawable.ic_star_small_tianchen, R.drawable.ic_star_small_tianxie, R.drawable.ic_star_small_sheshou,
            R.drawable.ic_star_small_mojie, R.drawable.ic_star_small_shuipin, R.drawable.ic_star_small_shuangyu};
    private Context context;

    public GalleryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return STARS.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself, so a page matches its key only by
        // identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(STARS[position]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
