/*
 * Makes the named phrases in a privacy message tappable. For every phrase in LINKS, every
 * occurrence in the message gets a span that launches WebFiveActivity with the api_host string
 * plus the page path and the phrase as title.
 */
package com.minotra.violet.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import com.minotra.violet.R;
import com.minotra.violet.activity.WebFiveActivity;

/**
 * Privacy dialog, shown on construction and not cancelable: 用户协议, 隐私政策 and 权限使用规则 in the
 * message open their pages in WebFiveActivity.
 */
public class ConfirmAutoLinkTextViewDialog extends ConfirmDialog {
    /**
     * Pairs of phrase and page path; the path is appended to the api_host string resource.
     */
    private static final String[][] LINKS = {
            {"用户协议", "page/agreement.html"},
            {"隐私政策", "page/privacy.html"},
            {"权限使用规则", "page/permission.html"}};

    public ConfirmAutoLinkTextViewDialog(final Context context, String message, OnConfirmClickListener listener) {
        // tv_message is filled by the superclass from this call and replaced below with the
        // spanned text.
        super(context, message, listener, "");
        // Back and taps outside do not close this dialog.
        setCancelable(false);
        SpannableString text = new SpannableString(message);
        for (final String[] link : LINKS) {
            // Searching again from i + 1 finds every occurrence, not just the first.
            for (int i = message.indexOf(link[0]); i >= 0; i = message.indexOf(link[0], i + 1)) {
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        WebFiveActivity.Launch(context, context.getString(R.string.api_host) + link[1], link[0]);
                    }
                }, i, i + link[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        tv_message.setText(text);
        tv_message.setMovementMethod(LinkMovementMethod.getInstance());
        tv_message.setHighlightColor(Color.TRANSPARENT);
    }

    public interface OnConfirmClickListener extends ConfirmDialog.OnConfirmClickListener {
    }
}
