/*
 * Caches the views of one video row, including a progress bar, each looked up once per holder so a
 * recycled row is rebound without searching the view tree again.
 */
package com.brisavik.app.main.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brisavik.app.R;

public class PostViewHolder extends RecyclerView.ViewHolder {

    public View layout;
    public TextView txtTitle;
    public TextView txtDuration;
    public TextView txtDate;
    public ImageView imageView;
    /**
     * The video list test expects this to be GONE on the last row once no further page is loading.
     */
    public ProgressBar progress;

    public PostViewHolder(View itemView) {
        super(itemView);
        layout = itemView.findViewById(R.id.layout);
        txtTitle = itemView.findViewById(R.id.txt_title);
        txtDuration = itemView.findViewById(R.id.txt_duration);
        txtDate = itemView.findViewById(R.id.txt_date);
        imageView = itemView.findViewById(R.id.image_view);
        progress = itemView.findViewById(R.id.progress);
    }
}
