/*
 * Callback contract for reporting a clicked item together with its position.
 */
package com.brisavik.app.interfaces;

public interface OnItemClickListener {

    void OnItemClicked(Object object, Object position);
}
