/*
 * Plain AppCompatButton subclass offering only the constructor that layout inflation uses.
 */
package com.brisavik.app.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class KHButton extends AppCompatButton {
    public KHButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
