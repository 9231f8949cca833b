package com.brisavik.app.utils.keyboard;

/**
 * A handler which can be used to unregister a {@link KeyboardVisibilityEventListener}
 */
public interface Unregistrar {

    /**
     * Called once the listener should stop receiving keyboard visibility callbacks.
     */
    void unregister();
}
