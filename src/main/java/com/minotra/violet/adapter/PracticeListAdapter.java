/*
 * Shows practice cases with title, label, like and read counts, like state and a rounded picture.
 * A list-wide label set through setType fills in for items that carry no type of their own.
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
import com.minotra.violet.model.PracticeListItemBean;

import java.util.List;

public class PracticeListAdapter extends BaseQuickAdapter<PracticeListItemBean, BaseViewHolder> {
    /**
     * Rounds corners by 50 pixels with a transparent placeholder during loading.
     */
    private RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(50)).placeholder(R.color.transparent);
    /**
     * Fallback label for items whose own type is empty; it should be set before rows bind or be
     * followed by a refresh.
     */
    private String type;

    public PracticeListAdapter(List<PracticeListItemBean> data) {
        super(R.layout.case_list_item, data);
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, PracticeListItemBean item) {
        helper.setText(R.id.tv_title_message, item.title);
        if (TextUtils.isEmpty(item.type)) {
            helper.setText(R.id.tv_label, type);
        } else {
            helper.setText(R.id.tv_label, item.type);
        }
        // The counts are turned into strings so they are shown as text and not treated as string
        // resource ids.
        helper.setText(R.id.tv_like, item.like + "");
        helper.setText(R.id.tv_readcount, item.read + "");
        // Only likeStatus 0 shows the not-liked icon; any other value shows the liked icon.
        if (item.likeStatus == 0) {
            helper.setImageResource(R.id.img_like, R.drawable.ic_case_nolike);
        } else {
            helper.setImageResource(R.id.img_like, R.drawable.ic_case_like);
        }
        Glide.with(mContext).load(item.picUrl).apply(options).into((ImageView) helper.getView(R.id.img_picture));
        // Stores the item id on the row container so a click handler can read which case was
        // tapped.
        helper.setTag(R.id.rlt_practice_item, item.id);
    }
}
