/*
 * Caches the text view and the web view of a content row in a detail list; the holder only looks
 * them up and fills neither.
 */
package com.brisavik.app.main.viewholders.detail;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brisavik.app.R;

public class ContentViewHolder extends RecyclerView.ViewHolder {

    public TextView txtContent;
    public WebView webView;

    public ContentViewHolder(View itemView) {
        super(itemView);
        txtContent = itemView.findViewById(R.id.txt_content);
        webView = itemView.findViewById(R.id.web_view);
    }
}
