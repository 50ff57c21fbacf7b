/*
 * Shows questions within a category, each with its like count and a like button whose icon
 * reflects the user's like state.
 */
package com.minotra.violet.adapter;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minotra.violet.R;
import com.minotra.violet.model.MyQuestionBean;

import java.util.List;

public class QuestionClassifyListAdapter extends BaseQuickAdapter<MyQuestionBean, BaseViewHolder> {
    private RequestOptions options;

    public QuestionClassifyListAdapter(List<MyQuestionBean> data) {
        super(R.layout.adapter_question_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyQuestionBean item) {
        helper.setText(R.id.tv_title, item.problem);
        // Appends a suffix meaning "people found this useful"; for example 12 becomes "12人觉得有用".
        helper.setText(R.id.tv_readcount, item.likeCount + "人觉得有用");
        // Taps on the like icon go to the adapter's child-click listener.
        helper.addOnClickListener(R.id.img_goods);
        // Only likeStatus 1 shows the red icon; any other value shows the normal one.
        if (item.likeStatus == 1) {
            helper.setImageResource(R.id.img_goods, R.drawable.icon_like_red);
        } else {
            helper.setImageResource(R.id.img_goods, R.drawable.icon_goods_normal);
        }
    }
}
