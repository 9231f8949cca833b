/*
 * Receives OneSignal's callback for each notification that arrives and logs its payload body
 * through AppUtil.showLog.
 */
package com.brisavik.app.ongsignal;

import android.content.Context;

import com.brisavik.app.utils.AppUtil;
import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

/**
 * Logs each notification that arrives.
 */
public class OneSignalNotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {

    public OneSignalNotificationReceivedHandler(Context context) {
    }

    @Override
    public void notificationReceived(OSNotification notification) {
        // The "Received: " prefix tells these lines apart from the open handler's "Opened: " lines
        // under the same OneSignal tag.
        AppUtil.showLog("OneSignal", "Received: " + notification.payload.body);
    }
}
