/*
 * Broadcast receiver that, on each broadcast it gets, asks AppUtil.isConnected for the current
 * state and passes the result to one static listener.
 */
package com.brisavik.app.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells the app-wide listener that MyApplication holds whether the device is connected.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Static and shared by every receiver instance; while null, broadcasts are ignored, and a new
     * assignment replaces any earlier listener.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connectivityReceiverListener != null) {
            // The intent's extras are not read; the state is queried fresh from the connectivity
            // service.
            connectivityReceiverListener.onNetworkConnectionChanged(AppUtil.isConnected(context));
        }
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
