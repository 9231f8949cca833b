/*
 * Receives OneSignal's callback when a notification is tapped and writes its payload body to the
 * debug log under the tag OneSignal, with the prefix "Opened: ".
 */
package com.brisavik.app.ongsignal;

import android.content.Context;

import com.brisavik.app.utils.AppUtil;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

/**
 * Logs a tapped notification; OneSignal itself opens the launcher activity.
 */
public class OneSignalNotificationOpenHandler implements OneSignal.NotificationOpenedHandler {

    public OneSignalNotificationOpenHandler(Context context) {
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        AppUtil.showLog("OneSignal", "Opened: " + result.notification.payload.body);
    }
}
