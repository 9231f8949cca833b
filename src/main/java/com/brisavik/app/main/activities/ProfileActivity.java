/*
 * Shows the signed-in user's display name and phone after a refresh from the account manager, and
 * offers a route to the password screen. onCreate wires the views and listeners, then getData
 * sends the stored access token. displayData reads the "user" JSON from shared preferences, and it
 * runs only after onResponseListener reports success. Any failure closes the screen: no
 * connection, a rejected request, or JSON that cannot be parsed. A successful password change
 * comes back through onActivityResult under request code 100, and it also closes this screen with
 * RESULT_OK passed up to its caller.
 */
package com.brisavik.app.main.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brisavik.app.R;
import com.brisavik.app.interfaces.OnResponseListener;
import com.brisavik.app.main.data.DataManager;
import com.brisavik.app.utils.AppSharedPreferences;
import com.brisavik.app.utils.AppUtil;
import com.brisavik.app.views.InfoView;
import com.brisavik.app.views.KHBTextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ProfileActivity extends BaseActivity {

    private String TAG = getClass().getSimpleName();
    private Activity mActivity;

    private ImageView btnClose;
    private InfoView infoView;

    private KHBTextView txtName;
    private KHBTextView txtPhone;
    private LinearLayout btnChangePwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        mActivity = this;
        // Order matters: initEvent attaches listeners to the views that initGUI looks up, and
        // getData needs infoView to be found already.
        initGUI();
        initEvent();
        getData();
    }

    private void initGUI() {
        btnClose = findViewById(R.id.btn_close);
        infoView = findViewById(R.id.info_view);
        txtName = findViewById(R.id.txt_name);
        txtPhone = findViewById(R.id.txt_phone);
        btnChangePwd = findViewById(R.id.btn_change_pwd);
    }

    private void initEvent() {
        btnClose.setOnClickListener(onClickListener);
        btnChangePwd.setOnClickListener(onClickListener);
    }

    /**
     * The request is sent only when online. Offline, the alert's button closes the activity, since
     * there is nothing else to show.
     */
    private void getData() {
        if (AppUtil.isConnected(mActivity)) {
            infoView.showLoading();
            Map<String, String> data = new HashMap<>();
            // The request map holds a fixed "insecure" entry and the saved access token under
            // "cookie". The account manager gets both, along with the listener to call back.
            data.put("insecure", "cool");
            data.put("cookie", AppSharedPreferences.getConstant(mActivity).getString("access_token"));
            DataManager.getInstance(mActivity).getAccountManager().getUser(data, onResponseListener);
        } else {
            AppUtil.showAlert(mActivity, "No Internet Connection", "Please check your internet connection and try again.", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.finish();
                }
            });
        }
    }

    /**
     * Parses the stored "user" string as JSON. A null or malformed value, or a missing
     * "displayname" or "username" key, throws, so the error is logged and the screen closes rather
     * than showing blank fields.
     */
    private void displayData() {
        String data = AppSharedPreferences.getConstant(mActivity).getString("user");
        try {
            JSONObject obj = new JSONObject(data);
            txtName.setText(obj.getString("displayname"));
            txtPhone.setText(obj.getString("username"));
        } catch (Exception e) {
            AppUtil.showLog(TAG, e.toString());
            mActivity.finish();
        }
    }

    private void changePassword() {
        Intent intent = new Intent(mActivity, ResetPasswordActivity.class);
        // Request code 100 is the one onActivityResult checks, so the two must stay equal.
        mActivity.startActivityForResult(intent, 100);
    }

    ////Listener/////

    private OnResponseListener onResponseListener = new OnResponseListener() {
        @Override
        public void onResponded(boolean isValid) {
            // The loading view is hidden before either branch, so it never stays up after a reply.
            infoView.hide();
            if (isValid) {
                displayData();
            } else {
                mActivity.finish();
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == btnClose) {
                // The close button behaves like the back key.
                onBackPressed();
            }
            if (v == btnChangePwd) {
                changePassword();
            }
        }
    };

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        super.onNetworkConnectionChanged(isConnected);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the password screen closes this one; cancelling there leaves the
        // profile open.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                mActivity.setResult(RESULT_OK);
                mActivity.finish();
            }
        }
    }

    /**
     * A WebViewClient that puts the given InfoView into its loading state as soon as it is
     * constructed and hides it when a page finishes loading.
     */
    public class AppWebViewClients extends WebViewClient {
        private InfoView progressBar;

        public AppWebViewClients(InfoView progressBar) {
            this.progressBar = progressBar;
            progressBar.showLoading();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link loads in the same WebView; returning true tells the WebView the URL was
            // handled here.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.hide();
        }
    }
}
