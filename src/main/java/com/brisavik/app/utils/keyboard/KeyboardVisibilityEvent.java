/*
 * Registers a global layout listener on the activity's root view that compares the window's
 * visible frame with the root view's height, and calls the listener only when the open or closed
 * state flips. The returned Unregistrar removes that same listener object, and calling unregister
 * stops the callbacks.
 */
package com.brisavik.app.utils.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's layout and tells the listener when the soft keyboard opens or closes.
 */
public class KeyboardVisibilityEvent {

    /**
     * The keyboard counts as open when it hides more than this share of the window.
     */
    private static final double KEYBOARD_MIN_HEIGHT_RATIO = 0.15;

    public static Unregistrar registerEventListener(Activity activity, final KeyboardVisibilityEventListener listener) {
        final View rootView = activity.findViewById(android.R.id.content).getRootView();
        final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Reused on every layout pass, so no Rect is allocated per pass.
            private final Rect visibleFrame = new Rect();
            // Starts false, so nothing is reported until the keyboard first opens.
            private boolean wasOpened = false;

            @Override
            public void onGlobalLayout() {
                rootView.getWindowVisibleDisplayFrame(visibleFrame);
                int screenHeight = rootView.getHeight();
                // For a 2000 px root with the visible frame ending at 1200, 800 px are hidden,
                // more than 300 (15%), so the state is open; a 100 px gap for a navigation bar
                // stays below the threshold.
                boolean isOpen = screenHeight - visibleFrame.bottom > screenHeight * KEYBOARD_MIN_HEIGHT_RATIO;
                if (isOpen != wasOpened) {
                    wasOpened = isOpen;
                    listener.onVisibilityChanged(isOpen);
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return new Unregistrar() {
            @Override
            public void unregister() {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        };
    }
}
