/*
 * A TextView that draws its usual text onto a canvas rotated by mDegrees around the view's centre.
 * The save/restore pair keeps the rotation from affecting any drawing that comes after it.
 */
package com.minotra.violet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView drawn rotated by mDegrees about its centre (a corner ribbon).
 */
public class LeanTextView extends AppCompatTextView {
    private int mDegrees;

    public LeanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * invalidate makes the new angle show on the next draw.
     */
    public void setmDegrees(int degrees) {
        mDegrees = degrees;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.rotate(mDegrees, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
