/*
 * Shows the daily picks list, each row with a title, a type label and a picture with rounded
 * corners.
 */
package com.minotra.violet.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minotra.violet.R;
import com.minotra.violet.model.HomeListItemBean;

import java.util.List;

public class PreferEverydayAdapter extends BaseQuickAdapter<HomeListItemBean, BaseViewHolder> {
    /**
     * Corner radius of 10 pixels; the transparent placeholder keeps the slot empty until the image
     * arrives.
     */
    private RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10)).placeholder(R.color.transparent);

    public PreferEverydayAdapter(List<HomeListItemBean> data) {
        super(R.layout.home_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeListItemBean item) {
        helper.setText(R.id.tv_title_message, item.title);
        helper.setText(R.id.tv_label, item.type);
        // Loads with the adapter context into the row's ImageView, so a recycled row gets the new
        // item's picture.
        Glide.with(mContext).load(item.picUrl).apply(options).into((ImageView) helper.getView(R.id.img_picture));
    }
}
