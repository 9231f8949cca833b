/*
 * Displays one web page in an embedded WebView under a scrolling title, with the page address and
 * heading taken from the "url" and "title" intent extras. onCreate reads both extras first, then
 * binds the views, wires the close button and finally starts loading, because each step uses what
 * the one before it set up. The inner WebViewClient shows the InfoView loading state as soon as it
 * is built and hides it when a page finishes.
 */
package com.brisavik.app.main.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.brisavik.app.R;
import com.brisavik.app.views.InfoView;
import com.brisavik.app.views.KHTextView;

public class WebViewActivity extends BaseActivity {

    private String TAG = getClass().getSimpleName();
    private Activity mActivity;

    private ImageView btnClose;
    private KHTextView txtTitle;
    private InfoView infoView;
    private WebView webView;

    private String title = "", url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_webview);
        mActivity = this;
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        initGUI();
        initEvent();
        loadWebView();
    }

    private void initGUI() {
        btnClose = findViewById(R.id.btn_close);
        infoView = findViewById(R.id.info_view);
        webView = findViewById(R.id.web_view);
        txtTitle = findViewById(R.id.txt_title);
        txtTitle.setText(title);
        // Selecting the text view lets marquee ellipsizing animate, if the layout sets it, so a
        // long title can scroll.
        txtTitle.setSelected(true);
    }

    private void initEvent() {
        btnClose.setOnClickListener(onClickListener);
    }


    private void loadWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        // Building the client calls showLoading, so the indicator is visible before loadUrl
        // starts.
        webView.setWebViewClient(new AppWebViewClients(infoView));
        webView.loadUrl(url);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        super.onNetworkConnectionChanged(isConnected);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == btnClose) {
                // Closing goes through normal back handling, so the screen finishes just as a back
                // press would.
                onBackPressed();
            }
        }
    };

    public class AppWebViewClients extends WebViewClient {
        private InfoView progressBar;

        public AppWebViewClients(InfoView progressBar) {
            this.progressBar = progressBar;
            progressBar.showLoading();
        }

        /**
         * Loading the link in this same view and returning true keeps followed links inside this
         * WebView instead of handing them to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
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
