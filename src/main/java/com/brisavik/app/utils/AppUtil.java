/*
 * Static helpers for logging, network state, login state and alert dialogs. isLoggedIn reads the
 * stored access token through AppSharedPreferences, so it turns false as soon as that key is
 * cleared; the account tab test checks this after a logout.
 */
package com.brisavik.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class AppUtil {

    public static void showLog(String tag, String message) {
        Log.d(tag, message);
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which is what the test
        // helper offline sets, and the method then returns false.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * A user is logged in while a non-empty access token is stored.
     */
    public static boolean isLoggedIn(Context context) {
        return !AppSharedPreferences.getConstant(context).getString("access_token").isEmpty();
    }

    public static void showAlert(Activity activity, String title, String message) {
        showAlert(activity, title, message, null);
    }

    /**
     * The listener, when given, runs when the alert's button is pressed.
     */
    public static void showAlert(Activity activity, String title, String message, final View.OnClickListener listener) {
        // setCancelable(false) means neither back nor a tap outside dismisses the alert; only the
        // OK button closes it.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog's button for which is handed to the listener as the clicked
                        // View; with no listener the press just closes the dialog.
                        if (listener != null)
                            listener.onClick(((AlertDialog) dialog).getButton(which));
                    }
                })
                .show();
    }
}
