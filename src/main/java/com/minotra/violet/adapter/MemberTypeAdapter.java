/*
 * Shows a list of membership plans as cards and keeps exactly one of them highlighted as the
 * selected card. The selection state lives in a SparseBooleanArray keyed by adapter position.
 * setIntData builds that array and marks position 0 selected, so it must run after the data is in
 * place and before the list binds or setItemChecked is called. convert then reads the array on
 * each bind to pick the selected or unselected background. setItemChecked moves the flag and
 * redraws the list.
 */
package com.minotra.violet.adapter;

import android.util.SparseBooleanArray;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minotra.violet.R;
import com.minotra.violet.model.MemberListBean;
import com.minotra.violet.widget.LeanTextView;

import java.util.List;

public class MemberTypeAdapter extends BaseQuickAdapter<MemberListBean, BaseViewHolder> {

    /**
     * Selection flag per adapter position; stays null until setIntData runs.
     */
    private SparseBooleanArray mBooleanArray;
    /**
     * Position currently flagged true; it starts at 0 to match setIntData, which selects the first
     * item.
     */
    private int mLastCheckedPosition = 0;
    /**
     * Backgrounds repeat in a period of three, so position modulo the length gives the same result
     * as position modulo 3.
     */
    private int[] bgRes = {R.drawable.bg_member_1, R.drawable.bg_member_2, R.drawable.bg_member_3,
            R.drawable.bg_member_1, R.drawable.bg_member_2, R.drawable.bg_member_3,
            R.drawable.bg_member_1, R.drawable.bg_member_2, R.drawable.bg_member_3,};

    /**
     * Same list reference given to the superclass; setIntData sizes the selection array from it.
     */
    private List<MemberListBean> data;

    public MemberTypeAdapter(List<MemberListBean> data) {
        super(R.layout.adapter_member_type, data);
        this.data = data;
    }

    @Override
    protected void convert(final BaseViewHolder helper, MemberListBean item) {
        RelativeLayout rlt = helper.getView(R.id.rlt_member_bg);
        rlt.setBackgroundResource(bgRes[helper.getAdapterPosition() % bgRes.length]);
        // The selection flag decides the final background for the card.
        if (mBooleanArray.get(helper.getAdapterPosition())) {
            rlt.setBackgroundResource(R.drawable.bg_concer_golden_selected);
        } else {
            rlt.setBackgroundResource(R.drawable.bg_concer_golden_unselect);
        }
        helper.setText(R.id.tv_member_title, item.title);
        helper.setText(R.id.tv_price, item.price + "");
        helper.setText(R.id.tv_remark, item.remark);
        LeanTextView leanTextView = helper.getView(R.id.tv_riband);
        // Tilts the corner ribbon text by 45 degrees.
        leanTextView.setmDegrees(45);
        // Positions 0, 1 and 2 get "limited time", "recommended" and "special offer" ribbons;
        // every later position reuses the "limited time" label.
        if (helper.getAdapterPosition() == 0) {
            helper.setText(R.id.tv_riband, "限时");
        } else if (helper.getAdapterPosition() == 1) {
            helper.setText(R.id.tv_riband, "推荐");
        } else if (helper.getAdapterPosition() == 2) {
            helper.setText(R.id.tv_riband, "特惠");
        } else {
            helper.setText(R.id.tv_riband, "限时");
        }

    }

    /**
     * Builds a plan title with its duration and unit in parentheses, where unit 1 is days, 2 is
     * months and 3 is years; for example title "VIP", indate 3, unit 2 gives "VIP3(月)". Any other
     * unit returns the title unchanged.
     */
    private String setMemberTitle(MemberListBean bean) {
        StringBuffer stringBuffer = new StringBuffer(bean.title);
        switch (bean.indateUnit) {
            case 1:
                stringBuffer.append(bean.indate);
                stringBuffer.append("(");
                stringBuffer.append("天");
                stringBuffer.append(")");
                break;
            case 2:
                stringBuffer.append(bean.indate);
                stringBuffer.append("(");
                stringBuffer.append("月");
                stringBuffer.append(")");
                break;
            case 3:
                stringBuffer.append(bean.indate);
                stringBuffer.append("(");
                stringBuffer.append("年");
                stringBuffer.append(")");
                break;
        }
        return stringBuffer.toString();
    }


    /**
     * 设置Item是否被选中
     *
     * @param position
     */
    public void setItemChecked(int position) {
        // Choosing the already selected position does nothing, so there is no redundant refresh.
        if (position != mLastCheckedPosition) {
            mBooleanArray.put(position, true);
            mBooleanArray.put(mLastCheckedPosition, false);
            // A full refresh redraws both the newly selected card and the one that lost selection.
            notifyDataSetChanged();
            mLastCheckedPosition = position;
        }
    }

    /**
     * 在向适配器中加数据后，设置数据
     */
    public void setIntData() {
        // append is valid here because the keys are added in ascending order.
        mBooleanArray = new SparseBooleanArray(data.size());

        for (int i = 0; i < data.size(); i++) {
            if (i == 0) {
                mBooleanArray.append(i, true);
            } else {
                mBooleanArray.append(i, false);
            }
        }
    }

}
