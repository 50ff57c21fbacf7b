/*
 * Shows the user's questions together with their answers, rendering answers written as HTML as
 * styled text.
 */
package com.minotra.violet.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minotra.violet.R;
import com.minotra.violet.model.MyQuestionListBean;

import java.util.List;

public class MyQuestionListAdapter extends BaseQuickAdapter<MyQuestionListBean, BaseViewHolder> {

    private RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(26)).placeholder(R.color.transparent);

    public MyQuestionListAdapter(List<MyQuestionListBean> data) {
        super(R.layout.layout_my_answer, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyQuestionListBean item) {
        helper.setText(R.id.tv_question, item.problem);
        TextView textView = helper.itemView.findViewById(R.id.tv_answer);
        // TextUtils.isEmpty also treats null as empty. An unanswered question shows a fixed
        // message that it was received and will be answered soon.
        if (TextUtils.isEmpty(item.answer)) {
            helper.setText(R.id.tv_answer, "您描述的问题已经收到，我们将尽快为您解答哦");
        } else {
            // Html.fromHtml turns the answer's markup into styled text.
            helper.setText(R.id.tv_answer, Html.fromHtml(item.answer));
        }
    }

    private int mLastCheckedPosition = 0;

}
