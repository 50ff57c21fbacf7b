/*
 * Binds each course bean to adapter_courses_list_item: the title text, the cover loaded by Glide
 * from picUrl, and two tags set on the row view.
 */
package com.minotra.violet.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minotra.violet.R;
import com.minotra.violet.model.CousersListBean;

import java.util.List;

/**
 * 我的课程：封面和标题，行上记下课程地址和标题供点击时取出
 */
public class CoursesListAdapter extends BaseQuickAdapter<CousersListBean, BaseViewHolder> {

    public CoursesListAdapter(List<CousersListBean> data) {
        super(R.layout.adapter_courses_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CousersListBean item) {
        helper.setText(R.id.tv_course_title, item.title);
        Glide.with(mContext).load(item.picUrl).into((ImageView) helper.getView(R.id.img_cover));
        // The plain tag slot holds the url and the R.id.courseTitle slot holds the title, so a
        // click handler reads getTag() and getTag(R.id.courseTitle) without needing the bean.
        helper.itemView.setTag(item.url);
        helper.itemView.setTag(R.id.courseTitle, item.title);
    }
}
