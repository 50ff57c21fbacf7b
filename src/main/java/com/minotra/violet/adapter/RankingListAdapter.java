/*
 * Shows a ranking list with a rank number, a name and an optional subtitle. The first three ranks
 * get their own badge backgrounds, and later ranks share one badge.
 */
package com.minotra.violet.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minotra.violet.R;
import com.minotra.violet.model.RankingItemBean;

import java.util.List;

public class RankingListAdapter extends BaseQuickAdapter<RankingItemBean, BaseViewHolder> {

    public RankingListAdapter(List<RankingItemBean> data) {
        super(R.layout.adapter_ranking_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RankingItemBean item) {
        // Rank is the 1-based adapter position, so position 0 shows "1".
        helper.setText(R.id.tv_position, (helper.getAdapterPosition() + 1) + "");
        helper.setText(R.id.tv_title, item.name);
        if (!TextUtils.isEmpty(item.subName)) {
            // The subtitle gets a "| " prefix to separate it from the name.
            helper.setText(R.id.tv_sub_title, "| " + item.subName);
            // With this library, setGone with true makes the view visible and false hides it
            // without keeping space.
            helper.setGone(R.id.tv_sub_title, true);
        } else {
            // Runs on every bind without a subtitle so a recycled row does not keep the previous
            // item's subtitle.
            helper.setGone(R.id.tv_sub_title, false);
        }

        // Positions 0, 1 and 2 get the first three badge drawables; position 3 onward all use the
        // fourth.
        if (helper.getAdapterPosition() == 0) {
            helper.setBackgroundRes(R.id.tv_position, R.drawable.ic_index_1);
        } else if (helper.getAdapterPosition() == 1) {
            helper.setBackgroundRes(R.id.tv_position, R.drawable.ic_index_2);
        } else if (helper.getAdapterPosition() == 2) {
            helper.setBackgroundRes(R.id.tv_position, R.drawable.ic_index_3);
        } else {
            helper.setBackgroundRes(R.id.tv_position, R.drawable.ic_index_4);
        }
        // Tags the whole item on the row container so a click handler can get at its data.
        helper.setTag(R.id.rlt_verbal_hot,item);
    }
}
