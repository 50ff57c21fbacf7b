/*
 * Builds a themed message dialog from dialog_confirm, wires both buttons to itself and shows it
 * before the constructor returns, so setTitle and the button-text setters change a dialog that is
 * already visible. The input field is made visible only for a non-empty hint. Either button first
 * dismisses the dialog and then calls exactly one listener method: onConfirm with the input's
 * current text, or onCancel.
 */
package com.minotra.violet.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.minotra.violet.R;

/**
 * Message dialog with cancel/confirm buttons, shown on construction. A non-empty hint adds an
 * input whose text is handed to onConfirm.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    protected TextView tv_title, tv_message;
    private EditText et_content;
    private Button btn_cancel, btn_confirm;
    private OnConfirmClickListener listener;

    /**
     * Views can only be found after setContentView. A null or empty hint leaves et_content at its
     * layout visibility, yet its text is still read and passed on confirm.
     */
    public ConfirmDialog(Context context, String message, OnConfirmClickListener listener, String hint) {
        super(context, R.style.normal_theme_dialog);
        this.listener = listener;
        setContentView(R.layout.dialog_confirm);
        tv_title = findViewById(R.id.tv_title);
        tv_message = findViewById(R.id.tv_message);
        et_content = findViewById(R.id.et_content);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_confirm = findViewById(R.id.btn_confirm);
        tv_message.setText(message);
        if (!TextUtils.isEmpty(hint)) {
            et_content.setHint(hint);
            et_content.setVisibility(View.VISIBLE);
        }
        btn_cancel.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        show();
    }

    public void setBtn_ConfirmText(String text) {
        btn_confirm.setText(text);
    }

    public void setBtn_CancelText(String text) {
        btn_cancel.setText(text);
    }

    /**
     * Despite the name, true lets the back key and outside taps cancel the dialog, and false
     * blocks them.
     */
    public void setDisable(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void dialogShow() {
        show();
    }

    @Override
    public void setTitle(CharSequence title) {
        tv_title.setText(title);
        tv_title.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Any clicked view other than btn_confirm is handled as cancel.
        if (v.getId() == R.id.btn_confirm) {
            listener.onConfirm(et_content.getText().toString());
        } else {
            listener.onCancel();
        }
    }

    public interface OnConfirmClickListener {
        void onConfirm(String et_content);

        void onCancel();
    }
}
