/*
 * Shared base for the app's activities, setting up connectivity monitoring, keyboard hiding and
 * image-loading defaults in onCreate. Subclasses must call super.onCreate before using imm,
 * mImageOptions or mImageLoadingListener, since all three are null until then. The connectivity
 * receiver registered in onCreate is released in onDestroy through unregister, so the two stay
 * paired. Keyboard visibility callbacks arrive only after a subclass calls
 * registerKeyboardEventListener.
 */
package com.brisavik.app.main.activities;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.brisavik.app.R;
import com.brisavik.app.utils.AppUtil;
import com.brisavik.app.utils.ConnectivityReceiver;
import com.brisavik.app.utils.keyboard.KeyboardVisibilityEvent;
import com.brisavik.app.utils.keyboard.KeyboardVisibilityEventListener;
import com.brisavik.app.utils.keyboard.Unregistrar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class BaseActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener, KeyboardVisibilityEventListener {

    private String TAG;
    //Declare Activity
    protected Activity mActivity;
    protected InputMethodManager imm;
    protected ConnectivityReceiver connectivityReceiver;
    protected Unregistrar mUnregistrar;

    protected DisplayImageOptions mImageOptions;
    protected ImageLoadingListener mImageLoadingListener;

    public BaseActivity() {
        // Uses the runtime class, so each subclass logs under its own simple name rather than
        // "BaseActivity".
        TAG = getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        connectivityReceiver = new ConnectivityReceiver();
        registerReceiver(connectivityReceiver, intentFilter);
        // The listener is stored in a static field of ConnectivityReceiver, so the most recently
        // created activity is the one that receives network-change callbacks.
        MyApplication.getInstance().setConnectivityListener(this);

        // Shows one placeholder while loading, for an empty URI and on failure, caches in memory
        // and on disk, and fades images in over 300 ms.
        mImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_place_holder_h)
                .showImageForEmptyUri(R.drawable.ic_place_holder_h)
                .showImageOnFail(R.drawable.ic_place_holder_h)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .delayBeforeLoading(0)
                .resetViewBeforeLoading(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        mImageLoadingListener = new SimpleImageLoadingListener();
    }

    protected void hideKeyboard(View view){
        // The view must be attached to a window, because its window token identifies which input
        // the keyboard is hidden from.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0 );
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        AppUtil.showLog(TAG, String.valueOf(isConnected));
    }

    protected void registerKeyboardEventListener(Activity activity){
        // Keeps the returned handle so that unregister can detach the listener later; it stays
        // null if this is never called.
        mUnregistrar = KeyboardVisibilityEvent.registerEventListener(activity, this);
    }

    @Override
    public void onVisibilityChanged(boolean isOpen) {

    }

    /**
     * The null check covers activities that never registered a keyboard listener, while the
     * receiver is always unregistered because onCreate always registers it.
     */
    protected void unregister(){
        if (mUnregistrar != null){
            mUnregistrar.unregister();
        }
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregister();
    }

    //region STATUS BAR
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        // Sets or clears the given flag bits on the window's layout params and applies them; for
        // example, with flags 0b0101, bits 0b0100 and on false, the result is 0b0001.
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        if (on) {
            layoutParams.flags |= bits;
        } else {
            layoutParams.flags &= ~bits;
        }
        window.setAttributes(layoutParams);
    }
    //endregion
}
