/*
 * Drives a skip button: a CountDownTimer that shows the remaining whole seconds on a TextView and
 * reports a tap or the end to its listener. The constructor sets the first label, but counting
 * begins only when the caller calls start().
 */
package com.minotra.violet.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/**
 * Counts down, writing the remaining seconds into the TextView; a tap on it calls onClick.
 */
public class CountDownTimerCircleUtils extends CountDownTimer {
    private TextView textView;
    private OnTickListener listener;

    public CountDownTimerCircleUtils(TextView textView, long millisInFuture, long countDownInterval, Context context, OnTickListener listener) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.listener = listener;
        // Adding 999 before dividing rounds up, so 4500 ms shows 5 and 3000 ms shows 3.
        textView.setText("跳过 " + (millisInFuture + 999) / 1000);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap only informs the listener; the timer keeps running unless the caller
                // cancels it.
                CountDownTimerCircleUtils.this.listener.onClick();
            }
        });
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setText("跳过 " + (millisUntilFinished + 999) / 1000);
    }

    @Override
    public void onFinish() {
        textView.setText("跳过 0");
        listener.onFinish();
    }

    public interface OnTickListener {
        void onFinish();

        void onClick();
    }
}
