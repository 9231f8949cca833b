/*
 * Shows news posts as rows with a title, a date and a thumbnail, and opens a tapped post in
 * WebViewActivity. The constructor builds one set of DisplayImageOptions that every row reuses.
 * onBindViewHolder hands each thumbnail URL to the shared Universal Image Loader instance with
 * those options.
 */
package com.brisavik.app.main.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brisavik.app.R;
import com.brisavik.app.main.activities.WebViewActivity;
import com.brisavik.app.main.viewholders.NewsViewHolder;
import com.brisavik.app.models.Post;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<Post> postList;
    protected DisplayImageOptions mImageOptions;
    protected ImageLoadingListener mImageLoadingListener;

    public NewsListAdapter(Activity activity, List<Post> postList) {
        this.activity = activity;
        this.postList = postList;

        // The same placeholder is shown while loading, for an empty URI and on failure. RGB_565
        // drops alpha and uses half the memory per pixel of ARGB_8888. Images are cached both in
        // memory and on disk.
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
                .displayer(new FadeInBitmapDisplayer(200))
                .build();

        // SimpleImageLoadingListener has empty callbacks, so it adds nothing beyond the loader's
        // own handling.
        mImageLoadingListener = new SimpleImageLoadingListener();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
        return new NewsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        NewsViewHolder h = (NewsViewHolder) holder;
        h.txtTitle.setText(postList.get(position).getTitle());
        h.txtDate.setText(postList.get(position).getDate());

        ImageLoader.getInstance().displayImage(postList.get(position).getImage(), h.imgNews, mImageOptions, mImageLoadingListener);

        h.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, WebViewActivity.class);
                // These extra keys are the ones WebViewActivity reads in onCreate.
                i.putExtra("url", postList.get(position).getUrl());
                i.putExtra("title", postList.get(position).getTitle());
                activity.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return postList.size();
    }
}
