/*
 * Measures as its parent does, then keeps the measured width and replaces the height with one
 * scaled from the drawable's intrinsic size.
 */
package com.brisavik.app.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that fills its width and takes the height that keeps the image's proportions.
 */
public class ScaleImageView extends AppCompatImageView {
    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable drawable = getDrawable();
        // Skips a missing drawable or one with no intrinsic width, such as a plain color, keeping
        // the parent's measurement and avoiding a divide by zero.
        if (drawable != null && drawable.getIntrinsicWidth() > 0) {
            int width = getMeasuredWidth();
            // For a 1080 px wide view and a 640x360 image, the height is 1080*360/640 = 607 by
            // integer division.
            setMeasuredDimension(width, width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
        }
    }
}
