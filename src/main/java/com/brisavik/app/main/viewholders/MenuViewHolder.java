/*
 * Caches the row's layout and name text view, each looked up once when the holder is created, so
 * binding a recycled row needs no view search.
 */
package com.brisavik.app.main.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brisavik.app.R;

public class MenuViewHolder extends RecyclerView.ViewHolder {

    public View layout;
    public TextView txtName;

    public MenuViewHolder(View itemView) {
        super(itemView);
        layout = itemView.findViewById(R.id.layout);
        txtName = itemView.findViewById(R.id.txt_name);
    }
}
