package com.minotra.violet.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minotra.violet.R;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base of the app's fragments: the view comes from setLayout() (a layout id or a View) and is
 * handed to onBindView.
 */
public abstract class RainBowDelagate extends SupportFragment {

    public abstract Object setLayout();

    public abstract void onBindView(Bundle savedInstanceState, View rootView);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Object layout = setLayout();
        View rootView = layout instanceof Integer ? inflater.inflate((Integer) layout, container, false) : (View) layout;
        onBindView(savedInstanceState, rootView);
        return rootView;
    }

    public void setTopbar(View rootView, String title) {
        setTopbar(rootView, title, true);
    }

    /**
     * Sets the title of the included layout_topbar; its back arrow pops, and shows only when
     * hasBack and this fragment was started on its own (not a child such as a tab page).
     */
    public void setTopbar(View rootView, String title, boolean hasBack) {
        ((TextView) rootView.findViewById(R.id.topbar_title)).setText(title);
        View back = rootView.findViewById(R.id.topbar_back);
        back.setVisibility(hasBack && getParentFragment() == null ? View.VISIBLE : View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
    }

    public RainBowDelagate getParentDelegate() {
        return (RainBowDelagate) getParentFragment();
    }
}
