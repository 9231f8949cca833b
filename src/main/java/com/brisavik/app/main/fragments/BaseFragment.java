/*
 * Builds shared image-display settings once per fragment in onCreate, for subclasses to pass to
 * the image loader. The settings show one placeholder while loading, for an empty URI and on
 * failure, decode RGB_565 bitmaps scaled exactly, cache in memory and on disk, honour EXIF
 * orientation and fade in over 200 ms.
 */
package com.brisavik.app.main.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brisavik.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Subclasses must call super.onCreate before touching mActivity, mImageOptions or
 * mImageLoadingListener, since all three stay null until then.
 */
public class BaseFragment extends Fragment {

    protected Activity mActivity;
    protected DisplayImageOptions mImageOptions;
    protected ImageLoadingListener mImageLoadingListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();

        // RGB_565 stores two bytes per pixel instead of four, halving bitmap memory but dropping
        // alpha. resetViewBeforeLoading clears a recycled view so its old image does not linger
        // during the new load.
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

        // The listener's callbacks are empty. Subclasses pass it along with mImageOptions when they
        // start image loads.
        mImageLoadingListener = new SimpleImageLoadingListener();
    }

}
