/*
 * Shows picture index sections, each a heading above a horizontal strip of pictures. Every bind
 * builds a fresh horizontal layout manager and a ShowPicIndexContentChildAdapter over that
 * section's exhibition list. A tap on a picture opens ShowGroupInfoActivity and passes the picture
 * address and its content.
 */
package com.minotra.violet.adapter;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minotra.violet.R;
import com.minotra.violet.activity.ShowGroupInfoActivity;
import com.minotra.violet.model.PicIndexContentBean;

import java.util.List;

public class ShowPicIndexContentAdapter extends BaseQuickAdapter<PicIndexContentBean, BaseViewHolder> {

    public ShowPicIndexContentAdapter(List<PicIndexContentBean> data) {
        super(R.layout.adapter_pic_index_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, final PicIndexContentBean item) {
        holder.setText(R.id.tv_catelog_title, item.value);
        RecyclerView recyclerView = holder.getView(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        // The child adapter wraps the section's own list, so a position from its click listener
        // indexes the same list.
        ShowPicIndexContentChildAdapter adapter = new ShowPicIndexContentChildAdapter(item.exhibitionBeanList);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing ShowGroupInfoActivity in the task and
                // clears the activities above it.
                Intent intent = new Intent(mContext, ShowGroupInfoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // imgUrl is preferred and imageUrl is used only when imgUrl is empty or null, the
                // same choice the child adapter makes, so the screen opens with the picture that
                // was shown.
                if (TextUtils.isEmpty(item.exhibitionBeanList.get(position).imgUrl)) {
                    intent.putExtra("picPath", item.exhibitionBeanList.get(position).imageUrl);
                } else {
                    intent.putExtra("picPath", item.exhibitionBeanList.get(position).imgUrl);
                }
                intent.putExtra("content", item.exhibitionBeanList.get(position).content);
                mContext.startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);

    }
}
