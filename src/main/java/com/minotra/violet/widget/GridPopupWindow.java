/*
 * Inflates popup_grid into a full-width popup and sets its title. It lists the given classifies in
 * a four-column RecyclerView, with each cell showing the item's title. The popup appears below the
 * anchor at the end of the constructor. Tapping a cell dismisses it and passes that item and its
 * index to the listener; a tap outside only closes it.
 */
package com.minotra.violet.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minotra.violet.R;
import com.minotra.violet.model.ClassifyBean;

import java.util.List;

/**
 * Popup under the anchor with a title and the classifies in a 4-column grid; a tap calls
 * Selected(bean, position) and closes it. Shown on construction.
 */
public class GridPopupWindow extends PopupWindow {

    public GridPopupWindow(Activity activity, View anchor, String title, final List<ClassifyBean> list, final GridSelectedListener listener) {
        // The final true makes the popup focusable, so it receives key events such as back while
        // it is open.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_grid, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        BaseQuickAdapter<ClassifyBean, BaseViewHolder> adapter = new BaseQuickAdapter<ClassifyBean, BaseViewHolder>(R.layout.item_grid_popup, list) {
            @Override
            protected void convert(BaseViewHolder helper, ClassifyBean item) {
                helper.setText(R.id.tv_name, item.title);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                dismiss();
                // The adapter position is looked up in the same list that was passed in, so that
                // list has to stay unchanged while the popup is shown.
                listener.Selected(list.get(position), position);
            }
        });
        recyclerView.setAdapter(adapter);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        showAsDropDown(anchor);
    }

    public interface GridSelectedListener {
        void Selected(ClassifyBean classifyBean, int position);
    }
}
