/*
 * Shows poems one line per clause and exposes a copy button on each row.
 */
package com.minotra.violet.adapter;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minotra.violet.R;

import java.util.List;

public class PoetryListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private RequestOptions options;

    public PoetryListAdapter(List<String> data) {
        super(R.layout.layout_poetry_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Replaces the full-width comma and period with newlines so each clause goes on its own
        // line.
        helper.setText(R.id.tv_poetry, item.replace("，","\n").replace("。","\n"));
        // A tap on the copy button reaches the adapter's child-click listener and does not count
        // as a row click.
        helper.addOnClickListener(R.id.btn_copy);
    }
}
