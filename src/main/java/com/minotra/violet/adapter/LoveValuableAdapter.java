/*
 * Shows LoveMijiBean.LoveValuableItem entries in the adapter_love_valuable layout, filling each
 * row's title and date text. Each row's thumbnail is loaded with Glide using one rounded-corner
 * option (radius 20, transparent placeholder), which is built once in the constructor and shared
 * by all rows.
 */
package com.minotra.violet.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minotra.violet.R;
import com.minotra.violet.model.LoveMijiBean;

import java.util.List;

public class LoveValuableAdapter extends BaseQuickAdapter<LoveMijiBean.LoveValuableItem, BaseViewHolder> {
    private RequestOptions options;
    public LoveValuableAdapter(List<LoveMijiBean.LoveValuableItem> data) {
        super(R.layout.adapter_love_valuable, data);
        options = RequestOptions.bitmapTransform(new RoundedCorners(20))
                .placeholder(R.color.transparent);
    }

    @Override
    protected void convert(BaseViewHolder helper, LoveMijiBean.LoveValuableItem item) {
        helper.setText(R.id.tv_title_message,item.title);
        helper.setText(R.id.tv_date,item.date);

        Glide.with(mContext).load(item.thumbnail).apply(options).into((ImageView) helper.getView(R.id.img_picture));

    }
}
