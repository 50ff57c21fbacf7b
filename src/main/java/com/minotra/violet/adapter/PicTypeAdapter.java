/*
 * Shows the picture-text home page categories as tiles, each with a gradient background that
 * cycles through orange, purple and blue by position.
 */
package com.minotra.violet.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minotra.violet.R;
import com.minotra.violet.model.ClassifyBean;

import java.util.List;

/**
 * Description: 图文首页分类Adapter列表
 */
public class PicTypeAdapter extends BaseQuickAdapter<ClassifyBean, BaseViewHolder> {

    public PicTypeAdapter(List<ClassifyBean> data) {
        super(R.layout.adapter_pic_type_item, data);
    }

    /**
     * Holds six repeats of the same three gradients, so only position modulo 3 matters; position
     * 4, for example, gives index 4, which is purple.
     */
    private int[] bgRes = {R.drawable.bg_button_gradual_orange, R.drawable.bg_button_gradual_purper,
            R.drawable.bg_button_gradual_blue,
            R.drawable.bg_button_gradual_orange, R.drawable.bg_button_gradual_purper,
            R.drawable.bg_button_gradual_blue,
            R.drawable.bg_button_gradual_orange, R.drawable.bg_button_gradual_purper,
            R.drawable.bg_button_gradual_blue,
            R.drawable.bg_button_gradual_orange, R.drawable.bg_button_gradual_purper,
            R.drawable.bg_button_gradual_blue,
            R.drawable.bg_button_gradual_orange, R.drawable.bg_button_gradual_purper,
            R.drawable.bg_button_gradual_blue,
            R.drawable.bg_button_gradual_orange, R.drawable.bg_button_gradual_purper,
            R.drawable.bg_button_gradual_blue,};

    @Override
    protected void convert(BaseViewHolder holder, ClassifyBean item) {
        holder.setText(R.id.tv_catelog_title, item.value);
        // The adapter position picks the gradient, so the colour follows where a tile sits and not
        // which category it shows.
        holder.setBackgroundRes(R.id.rlt_type, bgRes[holder.getAdapterPosition() % bgRes.length]);
    }
}
