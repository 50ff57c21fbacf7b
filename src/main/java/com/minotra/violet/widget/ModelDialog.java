package com.minotra.violet.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog showing the given layout with the given theme.
 */
public class ModelDialog extends Dialog {
    public ModelDialog(Context context, int layoutId, int themeResId) {
        super(context, themeResId);
        setContentView(layoutId);
    }
}
