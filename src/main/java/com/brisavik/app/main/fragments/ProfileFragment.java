/*
 * Builds a profile menu with a map image and rows for profile, about and log in or out, routing
 * every click through one shared listener. initGUI loads the map image with this fragment's own
 * display options and picks the login or logout icon from the current login state. initEvent then
 * wires the clicks. Profile and login screens start on the host activity for a result, so their
 * results reach the activity, not this fragment. Logging out clears all shared preferences, swaps
 * the icon and, inside MainActivity, selects the first tab.
 */
package com.brisavik.app.main.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.brisavik.app.R;
import com.brisavik.app.main.activities.LoginActivity;
import com.brisavik.app.main.activities.MainActivity;
import com.brisavik.app.main.activities.ProfileActivity;
import com.brisavik.app.main.activities.WebViewActivity;
import com.brisavik.app.utils.AppSharedPreferences;
import com.brisavik.app.utils.AppUtil;
import com.brisavik.app.views.ScaleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ProfileFragment extends BaseFragment {

    private View rootView;
    private ScaleImageView imgMap;
    private LinearLayout btnProfile, btnAbout, btnLogout;
    private ImageView imgLogout;
    /**
     * These hide the base class fields of the same name. The base class still builds its own
     * copies in onCreate, while this class assigns and uses these in initGUI.
     */
    protected DisplayImageOptions mImageOptions;
    protected ImageLoadingListener mImageLoadingListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        initGUI();
        initEvent();
        return rootView;
    }

    private void initGUI(){
        imgMap = rootView.findViewById(R.id.img_map);
        btnProfile = rootView.findViewById(R.id.btn_user);
        btnAbout = rootView.findViewById(R.id.btn_about);
        btnLogout = rootView.findViewById(R.id.btn_logout);
        imgLogout = rootView.findViewById(R.id.img_logout);

        mImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_place_holder_h) // resource or drawable
                .showImageForEmptyUri(R.drawable.ic_place_holder_h) // resource or drawable
                .showImageOnFail(R.drawable.ic_place_holder_h) // resource or drawable
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true) // default is false
                .cacheOnDisk(true) // default is false
                .considerExifParams(true) // default is false
                .delayBeforeLoading(0) // default 0
                .resetViewBeforeLoading(true)
                .displayer(new FadeInBitmapDisplayer(200))
                .build();

        mImageLoadingListener = new SimpleImageLoadingListener();
        // The load runs asynchronously: the view shows the placeholder until the bitmap arrives
        // from cache or network, and keeps it if loading fails.
        ImageLoader.getInstance().displayImage("https://www.shop-site.example/wp-content/uploads/2020/02/map.png", imgMap, mImageOptions, mImageLoadingListener);

        // The icon is chosen here when the view is built and changed again only in logout.
        if(AppUtil.isLoggedIn(mActivity)){
            imgLogout.setImageResource(R.drawable.ic_logout);
        }else{
            imgLogout.setImageResource(R.drawable.ic_login);
        }
    }

    private void initEvent(){
        imgMap.setOnClickListener(onClickListener);
        btnProfile.setOnClickListener(onClickListener);
        btnAbout.setOnClickListener(onClickListener);
        btnLogout.setOnClickListener(onClickListener);
    }

    /**
     * The checks are separate ifs, but a click comes from one view, so at most one action runs.
     * imgLogout has no listener of its own; only its row btnLogout does.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view == imgMap){
                gotoMap();
            }
            if(view == btnProfile){
                profile();
            }
            if(view == btnAbout){
                about();
            }
            if(view == btnLogout){
                logout();
            }
        }
    };

    /**
     * Without a network the tap does nothing and shows no message; the title extra is passed as an
     * empty string.
     */
    private void about(){
        if(AppUtil.isConnected(mActivity)) {
            Intent intent = new Intent(mActivity, WebViewActivity.class);
            intent.putExtra("title", "");
            intent.putExtra("url", "https://www.shop-site.example/pages/about.html");
            mActivity.startActivity(intent);
        }
    }

    /**
     * A logged-in user with no network gets no reaction to the tap, while a logged-out user goes
     * to the login screen regardless of connectivity.
     */
    private void profile(){
        if(AppUtil.isLoggedIn(mActivity)) {
            if (AppUtil.isConnected(mActivity)) {
                Intent intent = new Intent(mActivity, ProfileActivity.class);
                mActivity.startActivityForResult(intent, 100);
            }
        }else{
            Intent intent = new Intent(mActivity, LoginActivity.class);
            mActivity.startActivityForResult(intent, 111);
        }
    }

    private void gotoMap(){
        // The geo URI repeats the same point as centre and as query with a label, and setPackage
        // limits handling to that single maps app.
        Uri gmmIntentUri = Uri.parse("geo:10.000000, 100.000000?q=10.000000, 100.000000ExampleShop");
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        // resolveActivity returns null when no installed app matches the package and URI; the tap
        // is then ignored instead of throwing ActivityNotFoundException.
        if (mapIntent.resolveActivity(mActivity.getPackageManager()) != null) {
            startActivity(mapIntent);
        }
    }

    private void logout(){
        if(AppUtil.isLoggedIn(mActivity)) {
            // clear wipes every entry in this preference store, not just the token, so any other
            // stored values are lost too.
            AppSharedPreferences.getConstant(mActivity).clear();
            imgLogout.setImageResource(R.drawable.ic_login);
            // The tab switch happens only when the host is MainActivity; index 0 selects the first
            // tab.
            if(mActivity instanceof MainActivity){
                ((MainActivity)mActivity).setCurrentTab(0);
            }
        }else{
            Intent intent = new Intent(mActivity, LoginActivity.class);
            mActivity.startActivityForResult(intent, 111);
        }
    }

}
