/*
 * Application entry point that stores a static singleton and configures the global image loader
 * before any activity runs. Activities use getInstance to reach setConnectivityListener, which
 * writes the static listener field in ConnectivityReceiver. A separate method configures OneSignal
 * push notifications and logs the assigned user id.
 */
package com.brisavik.app.main.activities;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.brisavik.app.ongsignal.OneSignalNotificationOpenHandler;
import com.brisavik.app.ongsignal.OneSignalNotificationReceivedHandler;
import com.brisavik.app.utils.AppUtil;
import com.brisavik.app.utils.ConnectivityReceiver;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.onesignal.OneSignal;

public class MyApplication extends MultiDexApplication {
    private static MyApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        initImageLoader(this);
    }

    public static synchronized MyApplication getInstance() {
        // Returns null until onCreate has run, since that is where the instance is assigned.
        return mInstance;
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }

    //region One Signal
    private void initOneSignal() {
        // Opened and received notifications go to the app's handlers, and notifications arriving
        // while the app is in front are still shown as system notifications.
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new OneSignalNotificationOpenHandler(this))
                .setNotificationReceivedHandler(new OneSignalNotificationReceivedHandler(this))
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .init();

        OneSignal.setSubscription(true);
        // Subscribes the device and then removes any OneSignal notifications already in the tray.
        OneSignal.clearOneSignalNotifications();
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                AppUtil.showLog("OneSignal", "User:" + userId);
            }
        });
    }
    //endregion

    public static void initImageLoader(Context context) {
        // Threads run at priority 3 (NORM_PRIORITY 5 minus 2), the disk cache is limited to
        // 52,428,800 bytes with MD5-hashed file names, and LIFO order loads the most recent
        // requests first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .memoryCache(new WeakMemoryCache())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }
}
