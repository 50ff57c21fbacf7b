package com.minotra.violet.widget;

import android.content.Context;

/**
 * Dialog after a payment: title (setTitle), message, cancel/confirm; shown on construction.
 */
public class PaySuccessDialog extends ConfirmDialog {

    public PaySuccessDialog(Context context, String message, OnConfirmClickListener listener) {
        super(context, message, listener, "");
    }

    public interface OnConfirmClickListener extends ConfirmDialog.OnConfirmClickListener {
    }
}
