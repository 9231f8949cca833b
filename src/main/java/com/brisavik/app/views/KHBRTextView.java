/*
 * A text view that always draws with the KdamThmor font loaded through FontManager, whichever
 * constructor creates it.
 */
package com.brisavik.app.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.brisavik.app.utils.FontManager;

/**
 * TextView using the KdamThmor font
 */
public class KHBRTextView extends AppCompatTextView {
    /**
     * Each constructor applies the font after super, so it replaces any typeface set from XML
     * attributes.
     */
    public KHBRTextView(Context context) {
        super(context);
        applyCustomFont(context);
    }

    public KHBRTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context);
    }

    public KHBRTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context);
    }

    private void applyCustomFont(Context context) {
        Typeface customFont = FontManager.getTypeface("fonts/KdamThmor.ttf", context);
        setTypeface(customFont);
    }
}
