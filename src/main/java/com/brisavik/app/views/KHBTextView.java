/*
 * Applies bold style on top of whatever typeface the parent constructor set, by passing the
 * current typeface back with Typeface.BOLD.
 */
package com.brisavik.app.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * Bold TextView using the KdamThmor font
 */
public class KHBTextView extends KHBRTextView {
    public KHBTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(getTypeface(), Typeface.BOLD);
    }
}
