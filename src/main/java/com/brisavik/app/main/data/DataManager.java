package com.brisavik.app.main.data;

import android.content.Context;

/**
 * Holds the one AccountManager of the application, so data loaded by one screen is read by the next.
 */
public class DataManager {

    private static DataManager instance;
    private Context context;
    private AccountManager accountManager;

    private DataManager(Context context) {
        this.context = context;
        accountManager = new AccountManager(context);
    }

    public static synchronized DataManager getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new DataManager(application);
        }
        return instance;
    }

    public AccountManager getAccountManager() {
        return accountManager;
    }
}
