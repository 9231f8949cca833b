/*
 * Caches the single image view of an image row in a detail list, looked up once when the holder is
 * built.
 */
package com.brisavik.app.main.viewholders.detail;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brisavik.app.R;

public class ImageViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;

    public ImageViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.image_view);
    }
}
