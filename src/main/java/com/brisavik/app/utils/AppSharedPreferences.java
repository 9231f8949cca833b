/*
 * Wraps one private SharedPreferences file named brisavik, offering string get, set and clear.
 * getConstant builds a new wrapper on each call, but every wrapper opens the same file by name, so
 * a value set through one is read through another.
 */
package com.brisavik.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored session: "access_token", "token" and "user".
 */
public class AppSharedPreferences {

    private SharedPreferences preferences;

    private AppSharedPreferences(Context context) {
        preferences = context.getSharedPreferences("brisavik", Context.MODE_PRIVATE);
    }

    public static AppSharedPreferences getConstant(Context context) {
        return new AppSharedPreferences(context);
    }

    /**
     * Returns "" when the key is absent.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void setString(String key, String value) {
        // apply writes to disk in the background, while the in-memory value is visible to
        // getString at once.
        preferences.edit().putString(key, value).apply();
    }

    public void clear() {
        // Removes every key in the file, not only the session keys.
        preferences.edit().clear().apply();
    }
}
