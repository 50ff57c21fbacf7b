/*
 * Turns each 《...》 run of the current text into a tappable purple span, numbered by order, and
 * passes that index to a callback. addStyle has to be called after the text is set, since it reads
 * getText and replaces it with the spanned version.
 */
package com.minotra.violet.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import com.minotra.violet.R;

/**
 * A TextView whose 《...》 parts (addStyle) are links; a tap on the n-th (from 0) calls onClick(n).
 */
public class AutoLinkStyleTextView extends AppCompatTextView {
    private ClickCallBack clickCallBack;

    public AutoLinkStyleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addStyle() {
        String text = getText().toString();
        SpannableString span = new SpannableString(text);
        int start = text.indexOf('《');
        // For 读《静夜思》和《春晓》 the spans cover indexes 1 to 5 and 7 to 10, brackets included, with n 0
        // and 1; a 《 with no closing 》 after it ends the loop and stays plain.
        for (int n = 0; start >= 0; n++) {
            int end = text.indexOf('》', start);
            if (end < 0) {
                break;
            }
            final int extra = n;
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // A tap before setOnClickCallBack does nothing.
                    if (clickCallBack != null) {
                        clickCallBack.onClick(extra);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Without super.updateDrawState the span gets no underline and no link colour,
                    // only this colour.
                    ds.setColor(ContextCompat.getColor(getContext(), R.color.text_purple));
                }
            }, start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = text.indexOf('《', end);
        }
        setText(span);
        setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the press colour LinkMovementMethod would otherwise draw.
        setHighlightColor(Color.TRANSPARENT);
    }

    public void setOnClickCallBack(ClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public interface ClickCallBack {
        void onClick(int extra);
    }
}
