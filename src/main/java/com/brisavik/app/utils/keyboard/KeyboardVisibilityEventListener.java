package com.brisavik.app.utils.keyboard;

/**
 * Listener for subscribing to keyboard visibility event. Provides callback when keyboard visibility is
 * changed
 */
public interface KeyboardVisibilityEventListener {
    /**
     * keyboardVisible is true when the keyboard has become visible and false when it has been
     * hidden.
     */
    void onVisibilityChanged(boolean keyboardVisible);
}
