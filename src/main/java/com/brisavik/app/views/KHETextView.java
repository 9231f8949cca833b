/*
 * Sets the fonts/KdamThmor.ttf asset through FontManager, so every instance shares one cached
 * Typeface instead of loading the file again.
 */
package com.brisavik.app.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.brisavik.app.utils.FontManager;

/**
 * EditText using the KdamThmor font
 */
public class KHETextView extends AppCompatEditText {
    public KHETextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontManager.getTypeface("fonts/KdamThmor.ttf", context));
    }
}
