/*
 * Lets the user change the password: three fields are read, checked locally, then sent with the
 * stored access token to the account manager. reset runs on the reset button and stops at the
 * first failed check, making that field's hint visible. Only when all checks pass and the device
 * is online does it show the loading view and send the request. onResponseListener hides the
 * loading view, then either reports failure or, once the user taps the success alert, finishes
 * with RESULT_OK, which ProfileActivity checks for.
 */
package com.brisavik.app.main.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.brisavik.app.R;
import com.brisavik.app.interfaces.OnResponseListener;
import com.brisavik.app.main.data.DataManager;
import com.brisavik.app.utils.AppSharedPreferences;
import com.brisavik.app.utils.AppUtil;
import com.brisavik.app.views.InfoView;
import com.brisavik.app.views.KHButton;
import com.brisavik.app.views.KHETextView;
import com.brisavik.app.views.KHTextView;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordActivity extends BaseActivity {

    private String TAG = getClass().getSimpleName();
    private Activity mActivity;

    private ImageView btnClose;
    private KHETextView txtOld;
    private KHETextView txtNewPwd;
    private KHETextView txtConfirm;
    private KHButton btnReset;
    private InfoView infoView;

    /**
     * Hint views that reset makes visible when the old or new field is blank or the confirmation
     * differs.
     */
    private KHTextView txtOldInfo;
    private KHTextView txtNewInfo;
    private KHTextView txtPwdInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        mActivity = this;
        initGUI();
        initEvent();
    }

    private void initGUI() {
        btnClose = findViewById(R.id.btn_close);
        txtOld = findViewById(R.id.txt_old);
        txtOldInfo = findViewById(R.id.txt_old_info);
        txtNewPwd = findViewById(R.id.txt_new_pwd);
        txtNewInfo = findViewById(R.id.txt_new_info);
        txtConfirm = findViewById(R.id.txt_confirm);
        txtPwdInfo = findViewById(R.id.txt_pwd_info);
        btnReset = findViewById(R.id.btn_reset);
        infoView = findViewById(R.id.info_view);
    }

    private void initEvent() {
        btnClose.setOnClickListener(onClickListener);
        btnReset.setOnClickListener(onClickListener);

        // The mismatch hint is hidden as soon as the new password field holds any non-blank text,
        // so a stale error does not linger while the user retypes.
        txtNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(txtNewPwd.getText().toString().trim().length() > 0){
                    txtPwdInfo.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
    }

    /**
     * All three values are trimmed first, so leading or trailing spaces are never part of the sent
     * password, and a field of only spaces counts as empty.
     */
    private void reset() {
        String old = txtOld.getText().toString().trim();
        String newPwd = txtNewPwd.getText().toString().trim();
        String confirm = txtConfirm.getText().toString().trim();

        // Checks run in the order old, new, match. For example, with the old field blank and the
        // confirmation differing, only the old-password hint appears; the others wait for the next
        // tap.
        if (old.equalsIgnoreCase("")) {
            txtOldInfo.setVisibility(View.VISIBLE);
            return;
        } else if (newPwd.equalsIgnoreCase("")) {
            txtNewInfo.setVisibility(View.VISIBLE);
            return;
        } else if(!newPwd.equals(confirm)){
            txtPwdInfo.setVisibility(View.VISIBLE);
            return;
        }

        if (AppUtil.isConnected(mActivity)) {
            infoView.showLoading();
            hideKeyboard(txtConfirm);
            // The request carries the fixed "insecure" entry, the old and new passwords, and the
            // saved access token under "cookie".
            Map<String, String> data = new HashMap<>();
            data.put("insecure", "cool");
            data.put("old_password", old);
            data.put("password", newPwd);
            data.put("cookie", AppSharedPreferences.getConstant(mActivity).getString("access_token"));
            DataManager.getInstance(mActivity).getAccountManager().updatePassword(data, onResponseListener);
        } else {
            // This call passes no click handler that finishes the activity, so the form stays open
            // for another try once back online.
            AppUtil.showAlert(mActivity, "No Internet Connection", "Please check your internet connection and try again.");
        }
    }

    ////Listener/////

    private OnResponseListener onResponseListener = new OnResponseListener() {
        @Override
        public void onResponded(boolean isValid) {
            infoView.hide();
            if (isValid) {
                AppUtil.showAlert(mActivity, "Update Success", "Welcome to Mr. Free", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Setting RESULT_OK before finishing is what makes ProfileActivity close
                        // itself in its onActivityResult.
                        mActivity.setResult(RESULT_OK);
                        mActivity.finish();
                    }
                });
            } else {
                // Any rejected request is reported as a bad username or password, and the fields
                // keep their text for another try.
                AppUtil.showAlert(mActivity, "Reset Failed", "You have entered an invalid username or password");
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == btnClose) {
                onBackPressed();
            }
            if (v == btnReset) {
                reset();
            }
        }
    };

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        super.onNetworkConnectionChanged(isConnected);
    }

}
