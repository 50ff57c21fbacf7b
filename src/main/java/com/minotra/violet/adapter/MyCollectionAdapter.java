/*
 * Shows saved collection entries, each as a title and a picture with rounded corners.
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

public class MyCollectionAdapter extends BaseQuickAdapter<HomeListItemBean, BaseViewHolder> {
    /**
     * Rounds corners by 10 pixels and shows a transparent placeholder while the image loads.
     */
    private RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10)).placeholder(R.color.transparent);

    public MyCollectionAdapter(List<HomeListItemBean> data) {
        super(R.layout.my_collection_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeListItemBean item) {
        helper.setText(R.id.tv_title_message, item.title);
        // Glide is tied to the adapter's context and loads into the row's ImageView, replacing
        // whatever image a recycled row showed before.
        Glide.with(mContext).load(item.picUrl).apply(options).into((ImageView) helper.getView(R.id.img_picture));
    }
}
