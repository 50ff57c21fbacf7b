/*
 * A themed dialog from dialog_pay_selector that is shown as soon as it is built. A tap on either
 * choice dismisses it and then calls the listener method that matches the choice.
 */
package com.minotra.violet.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.minotra.violet.R;

/**
 * Lets the user pick WeChat (tv_wx_pay) or Alipay (tv_ali_pay); shown on construction.
 */
public class PaySelectorDailog extends Dialog implements View.OnClickListener {
    private OnDialogPayTypeSelect listener;

    public PaySelectorDailog(Context context, OnDialogPayTypeSelect listener) {
        super(context, R.style.normal_theme_dialog);
        this.listener = listener;
        setContentView(R.layout.dialog_pay_selector);
        findViewById(R.id.tv_wx_pay).setOnClickListener(this);
        findViewById(R.id.tv_ali_pay).setOnClickListener(this);
        show();
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Only the two choices have this dialog as their click listener, so every click that is
        // not on tv_wx_pay is treated as tv_ali_pay.
        if (v.getId() == R.id.tv_wx_pay) {
            listener.onWxPay();
        } else {
            listener.onAliPay();
        }
    }

    public interface OnDialogPayTypeSelect {
        void onWxPay();

        void onAliPay();
    }
}
