/*
 * Splash screen that asks the account manager for the categories. Once the response is valid, it
 * opens MainActivity and finishes itself. When offline, the alert's button closes the splash
 * instead. A failed response leaves the splash showing, because the listener acts only on success.
 */
package com.brisavik.app.main.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brisavik.app.R;
import com.brisavik.app.interfaces.OnResponseListener;
import com.brisavik.app.main.data.DataManager;
import com.brisavik.app.utils.AppUtil;

public class SplashScreenActivity extends BaseActivity {

    private String TAG = getClass().getSimpleName();
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        mActivity = this;

        if (AppUtil.isConnected(mActivity)) {
            DataManager.getInstance(mActivity).getAccountManager().getCategories(onResponseListener);
        } else {
            AppUtil.showAlert(mActivity, "No Internet Connection", "Please check your internet connection and try again.", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.finish();
                }
            });
        }
    }

    private void gotoMain() {
        Intent intent = new Intent(mActivity, MainActivity.class);
        mActivity.startActivity(intent);
        // Finishing right after starting MainActivity removes the splash from the back stack, so
        // back does not return here.
        mActivity.finish();
    }

    ////Listener/////

    private OnResponseListener onResponseListener = new OnResponseListener() {
        @Override
        public void onResponded(boolean isValid) {
            // An invalid response does nothing, so the user stays on the splash screen.
            if (isValid) {
                gotoMain();
            }
        }
    };

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        super.onNetworkConnectionChanged(isConnected);
    }
}
