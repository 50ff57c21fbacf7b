// Stand-in for the com.jin.rainbow kit, which is not served: only the members this app calls.
package com.jin.rainbow.ui.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** One tab: icon over title; icon and text colour change when selected. */
public class BottomBarTab extends LinearLayout {
    private static final int SELECTED_COLOR = Color.parseColor("#8E44AD");
    private static final int NORMAL_COLOR = Color.parseColor("#999999");
    private final int selectedIcon, normalIcon;
    private final ImageView icon;
    private final TextView title;
    int position;

    public BottomBarTab(Context context, int selectedIcon, int normalIcon, String title, int textSize) {
        super(context);
        this.selectedIcon = selectedIcon;
        this.normalIcon = normalIcon;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        icon = new ImageView(context);
        addView(icon, new LayoutParams(size, size));
        this.title = new TextView(context);
        this.title.setText(title);
        this.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        addView(this.title);
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        icon.setImageResource(selected ? selectedIcon : normalIcon);
        title.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
    }
}
