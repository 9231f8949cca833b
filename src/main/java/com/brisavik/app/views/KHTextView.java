/*
 * Only passes the context and attributes on to its parent, so all its behaviour is inherited.
 */
package com.brisavik.app.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * TextView using the KdamThmor font
 */
public class KHTextView extends KHBRTextView {
    public KHTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
