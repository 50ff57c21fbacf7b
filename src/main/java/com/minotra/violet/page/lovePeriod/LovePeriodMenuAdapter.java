/*
 * Renders the subcategory menu rows and tracks a single checked row by position. The checked row's
 * title is drawn purple and the others use the hint color.
 */
package com.minotra.violet.page.lovePeriod;

import android.util.SparseBooleanArray;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minotra.violet.R;
import com.minotra.violet.model.ClassifyBean;

import java.util.List;

public class LovePeriodMenuAdapter extends BaseQuickAdapter<ClassifyBean, BaseViewHolder> {
    private OnItemClickListener mClickListener;
    /**
     * Maps position to a checked flag; positions missing from it read as false, so rows added
     * after construction start unchecked.
     */
    private SparseBooleanArray mBooleanArray;
    private int mLastCheckedPosition = 0;

    public LovePeriodMenuAdapter(List<ClassifyBean> data) {
        super(R.layout.item_menu_v, data);
        mBooleanArray = new SparseBooleanArray(data.size());
        for (int i = 0; i < data.size(); i++) {
            if (i == 0) {
                mBooleanArray.append(i, true);
            } else {
                mBooleanArray.append(i, false);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassifyBean item) {
        if (!mBooleanArray.get(helper.getAdapterPosition())) {
            helper.setVisible(R.id.view_line, false);
            helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.hint_text));
        } else {
            helper.setVisible(R.id.view_line, false);
            helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.text_purple));
        }
        helper.setText(R.id.tv_name, item.title);
    }

    /**
     * 记录选中的item位置并刷新选中状态
     *
     * @param checkPosition 当前选中的item的位置
     */
    public void setItemChecked(int checkPosition) {
        // Selecting the row that is already checked does nothing. Example: with row 0 checked,
        // setItemChecked(2) marks 2 true and 0 false, redraws every row and records 2 as the last
        // checked position.
        if (checkPosition != mLastCheckedPosition) {
            mBooleanArray.put(checkPosition, true);
            mBooleanArray.put(mLastCheckedPosition, false);
            notifyDataSetChanged();
            mLastCheckedPosition = checkPosition;
        }
    }
}
