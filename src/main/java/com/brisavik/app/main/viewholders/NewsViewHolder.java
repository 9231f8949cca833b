/*
 * Caches the layout, title, date and image views of one news row; each findViewById runs once per
 * holder, and an id absent from the row layout leaves its field null.
 */
package com.brisavik.app.main.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brisavik.app.R;

public class NewsViewHolder extends RecyclerView.ViewHolder {

    public View layout;
    public TextView txtTitle;
    public TextView txtDate;
    public ImageView imgNews;

    public NewsViewHolder(View itemView) {
        super(itemView);
        layout = itemView.findViewById(R.id.layout);
        txtTitle = itemView.findViewById(R.id.txt_title);
        txtDate = itemView.findViewById(R.id.txt_date);
        imgNews = itemView.findViewById(R.id.img_news);
    }
}
