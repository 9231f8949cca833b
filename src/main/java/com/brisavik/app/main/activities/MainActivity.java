/*
 * Hosts a tabbed pager whose tab layout mirrors the selected page, starting on page 1. Selecting
 * page 1 while logged out opens LoginActivity for result and keeps the pager on page 1. Each page
 * change also asks the attached HomeFragment, captured in onAttachFragment, to validate itself. A
 * result from request 100 reopens login as well.
 */
package com.brisavik.app.main.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brisavik.app.R;
import com.brisavik.app.main.adapters.MainPagerAdapter;
import com.brisavik.app.main.fragments.HomeFragment;
import com.brisavik.app.utils.AppUtil;
import com.brisavik.app.views.CustomTabLayout;

public class MainActivity extends BaseActivity {
    private String TAG = getClass().getSimpleName();
    private Activity mActivity;

    //Declare Views
    private ViewPager viewPager;
    private CustomTabLayout tabLayout;

    //Adapter
    private MainPagerAdapter adapter;

    private HomeFragment homeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mActivity = this;

        initGUI();
        initEvent();
    }

    private void initGUI(){
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);
    }

    private void initEvent(){
        adapter = new MainPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
        viewPager.setAdapter(adapter);

        tabLayout.setupWithViewPager(viewPager);

        // Runs before the page-change listener is added, so this initial selection does not
        // trigger the login check.
        viewPager.setCurrentItem(1);
        tabLayout.setCurrent(1);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                tabLayout.setCurrent(i);

                if (!AppUtil.isLoggedIn(mActivity)){
                    if (i == 1){
                        Intent intent = new Intent(mActivity, LoginActivity.class);
                        mActivity.startActivityForResult(intent, 111);
                        // Re-selecting page 1 keeps the user on that page while the login screen
                        // is in front.
                        viewPager.setCurrentItem(1);
                    }
                }

                // Stays null until the HomeFragment attaches, so the check avoids calling validate
                // too early.
                if (homeFragment != null){
                    homeFragment.validate();
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111){
            if (AppUtil.isLoggedIn(mActivity)){

            }
        }

        // On RESULT_OK login opens again and the pager moves to page 0.
        if (requestCode == 100){
            if (resultCode == RESULT_OK){
                Intent intent = new Intent(mActivity, LoginActivity.class);
                mActivity.startActivityForResult(intent, 111);
                viewPager.setCurrentItem(0);
            }
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        super.onNetworkConnectionChanged(isConnected);
    }


    /**
     * Lets other code switch pages; the page-change listener still runs, including the login check
     * for page 1.
     */
    public void setCurrentTab(int index){
        viewPager.setCurrentItem(index);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof HomeFragment){
            // Keeps a reference so that page changes can call validate on the home page.
            homeFragment = (HomeFragment) fragment;
        }
    }
}
