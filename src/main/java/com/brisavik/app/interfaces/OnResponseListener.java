/*
 * Callback contract reporting whether an asynchronous request succeeded or failed.
 */
package com.brisavik.app.interfaces;

public interface OnResponseListener {
    void onResponded(boolean success);
}
