package com.brisavik.app.retrofit;

import android.content.Context;

import com.brisavik.app.R;

import retrofit2.Retrofit;

/**
 * Builds the API service once, on the base URL of the string resource api_base_url.
 */
public class ApiHelper {

    private static AccountService accountService;

    public static synchronized AccountService getAccountService(Context context) {
        if (accountService == null) {
            accountService = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.api_base_url))
                    .build()
                    .create(AccountService.class);
        }
        return accountService;
    }
}
