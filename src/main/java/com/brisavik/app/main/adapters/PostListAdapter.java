/*
 * Lists video posts with a title, duration, date and thumbnail, and opens VideoDetailActivity with
 * the tapped Post. A showLoading flag, changed from outside through setShowLoading, shows a
 * progress view on the last row only. Thumbnails go through the shared Universal Image Loader with
 * one set of options built in the constructor.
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
import com.brisavik.app.main.activities.VideoDetailActivity;
import com.brisavik.app.main.viewholders.PostViewHolder;
import com.brisavik.app.models.Post;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class PostListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<Post> postList;
    private boolean showLoading = false;
    protected DisplayImageOptions mImageOptions;
    protected ImageLoadingListener mImageLoadingListener;

    public PostListAdapter(Activity activity, List<Post> postList) {
        this.activity = activity;
        this.postList = postList;

        // Placeholder for loading, empty and failed images, RGB_565 bitmaps, exact scaling, memory
        // and disk cache and a 200 ms fade.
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

        mImageLoadingListener = new SimpleImageLoadingListener();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post, parent, false);
        return new PostViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PostViewHolder h = (PostViewHolder) holder;
        h.txtTitle.setText(postList.get(position).getTitle());
        h.txtDuration.setText(postList.get(position).getDuration());
        h.txtDate.setText(postList.get(position).getDate());
        ImageLoader.getInstance().displayImage(postList.get(position).getImage(), h.imageView, mImageOptions, mImageLoadingListener);
        h.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, VideoDetailActivity.class);
                // The Post object itself is passed under the "data" key.
                i.putExtra("data", postList.get(position));
                activity.startActivity(i);
            }
        });
        // Only the last row can show progress. Example: with 10 posts and showLoading true,
        // position 9 shows it and positions 0 to 8 hide it. An empty list has no rows, so the
        // check never runs.
        if (position == postList.size() - 1){
            if (showLoading){
                h.progress.setVisibility(View.VISIBLE);
            } else{
                h.progress.setVisibility(View.GONE);
            }
        } else{
            // Hiding it explicitly matters because a recycled holder may still be visible from an
            // earlier bind as the last row.
            h.progress.setVisibility(View.GONE);
        }
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        // notifyDataSetChanged rebinds every row, so the last row's progress view picks up the new
        // flag.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return postList.size();
    }
}
