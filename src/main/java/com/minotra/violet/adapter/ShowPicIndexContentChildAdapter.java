/*
 * Shows the pictures of one section in a horizontal strip, each with corners rounded by 20 pixels.
 */
package com.minotra.violet.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minotra.violet.R;
import com.minotra.violet.model.ExhibitionBean;

import java.util.List;

public class ShowPicIndexContentChildAdapter extends BaseQuickAdapter<ExhibitionBean, BaseViewHolder> {

    /**
     * Transparent placeholder keeps the slot blank while the image loads.
     */
    private RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20)).placeholder(R.color.transparent);

    public ShowPicIndexContentChildAdapter(List<ExhibitionBean> data) {
        super(R.layout.adapter_pic_index_content_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ExhibitionBean item) {
        // An item may carry its address in either of two fields: imgUrl wins when it has text, and
        // imageUrl is used otherwise.
        if (TextUtils.isEmpty(item.imgUrl)) {
            Glide.with(mContext).load(item.imageUrl).apply(options).into((ImageView) holder.getView(R.id.img_pic));
        } else {
            Glide.with(mContext).load(item.imgUrl).apply(options).into((ImageView) holder.getView(R.id.img_pic));
        }
    }
}
