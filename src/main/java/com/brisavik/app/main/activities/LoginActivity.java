/*
 * Collects a username and password, checks them locally, then sends them to the account manager
 * and reports the outcome in an alert. Missing-field hints appear in login and disappear through
 * text watchers once the matching field has non-blank text. A request is made only when both
 * fields are filled and the device is connected. The response listener hides the loading view,
 * finishes the screen after a success alert, and otherwise shows the message the account manager
 * stored.
 */
package com.brisavik.app.main.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.brisavik.app.R;
import com.brisavik.app.interfaces.OnResponseListener;
import com.brisavik.app.main.data.DataManager;
import com.brisavik.app.utils.AppUtil;
import com.brisavik.app.views.InfoView;
import com.brisavik.app.views.KHETextView;
import com.brisavik.app.views.KHTextView;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {
    private String TAG = getClass().getSimpleName();
    private Activity mActivity;

    //Views
    private ImageView btnClose;

    private KHETextView txtUsername;
    private KHETextView txtPwd;
    private Button btnLogin;

    private KHTextView txtUsernameInfo;
    private KHTextView txtPwdInfo;


    private InfoView infoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mActivity = this;

        initGUI();
        initEvent();
    }

    private void initGUI(){
        btnClose = findViewById(R.id.btn_close);
        txtUsername = findViewById(R.id.txt_username);
        txtPwd = findViewById(R.id.txt_pwd);
        txtPwdInfo = findViewById(R.id.txt_pwd_info);
        txtUsernameInfo = findViewById(R.id.txt_username_info);
        infoView = findViewById(R.id.info_view);
        btnLogin = findViewById(R.id.btn_login);

    }
    private void initEvent(){
        btnClose.setOnClickListener(onClickListener);
        btnLogin.setOnClickListener(onClickListener);

        txtUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only hides the hint; a text of spaces such as "  " trims to length 0, so the
                // hint stays visible.
                if (txtUsername.getText().toString().trim().length()  > 0){
                    txtUsernameInfo.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        txtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (txtPwd.getText().toString().trim().length() > 0) {
                    txtPwdInfo.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    //region DATA
    private void login(){
        String username = txtUsername.getText().toString().trim();
        String pwd = txtPwd.getText().toString().trim();

        // Username is checked first, so an empty password is flagged only once a username is
        // present, and only one hint is shown per attempt.
        if (username.equalsIgnoreCase("")){
            txtUsernameInfo.setVisibility(View.VISIBLE);
        }else if (pwd.equalsIgnoreCase("")){
            txtPwdInfo.setVisibility(View.VISIBLE);
        }else {
            if (AppUtil.isConnected(mActivity)){
                infoView.showLoading();
                // Hides the keyboard so it does not cover the loading view while the request runs.
                hideKeyboard(txtPwd);
                Map<String, String> params = new HashMap<>();
                // Sent as an extra form field alongside the trimmed credentials.
                params.put("insecure","cool");
                params.put("username",username);
                params.put("password",pwd);

                DataManager.getInstance(mActivity).getAccountManager().login(params, onResponseListener);
            }else {
                AppUtil.showAlert(mActivity,"No Internet Connection","Please check your internet connection and try again.");
            }
        }
    }

    //endregion
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        super.onNetworkConnectionChanged(isConnected);
    }

    //region EVENT METHOD
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Separate ifs rather than else-if; only one can match, since a click comes from a
            // single view.
            if (v == btnClose){
                onBackPressed();
            }
            if (v == btnLogin){
                login();
            }
        }
    };
    //endregion

    private OnResponseListener onResponseListener = new OnResponseListener() {
        @Override
        public void onResponded(boolean isResponded) {
            infoView.hide();
            if (isResponded){
                // The activity finishes only when the user dismisses the success alert, not at
                // once.
                AppUtil.showAlert(mActivity, "Login Success","Welcome to Mr. Free",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mActivity.finish();
                            }
                        });
            }else {
                // Read after the callback, so it relies on the account manager having stored the
                // failure message before reporting false.
                String message = DataManager.getInstance(mActivity).getAccountManager().getMessage();
                AppUtil.showAlert(mActivity, "Login Failed",message);
            }
        }
    };
}
