package com.brisavik.app.main.data;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the one AccountManager of the application, so data loaded by one screen is read by the next.
 */
public class DataManager {

    /**
     * One per application object: an app has one, a test run starts a new one for each test.
     */
    private static Map<Context, DataManager> instances = new HashMap<>();
    private AccountManager accountManager;

    private DataManager(Context context) {
        accountManager = new AccountManager(context);
    }

    public static synchronized DataManager getInstance(Context context) {
        Context application = context.getApplicationContext();
        DataManager instance = instances.get(application);
        if (instance == null) {
            instance = new DataManager(application);
            instances.put(application, instance);
        }
        return instance;
    }

    public AccountManager getAccountManager() {
        return accountManager;
    }
}
