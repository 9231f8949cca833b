/*
 * Lists categories as tappable rows and decides, per category, whether the logged-in user may open
 * it. The constructor reads the stored user JSON and marks each category whose id is in the user's
 * course list as enabled. onBindViewHolder colours rows by that flag and attaches a click handler
 * that checks connectivity and login before routing. The host activity chooses the destination:
 * from MainActivity only enabled categories open lessons, and any other host opens videos.
 */
package com.brisavik.app.main.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brisavik.app.R;
import com.brisavik.app.main.activities.LessonListActivity;
import com.brisavik.app.main.activities.LoginActivity;
import com.brisavik.app.main.activities.MainActivity;
import com.brisavik.app.main.activities.VideoListActivity;
import com.brisavik.app.main.viewholders.MenuViewHolder;
import com.brisavik.app.models.Category;
import com.brisavik.app.utils.AppSharedPreferences;
import com.brisavik.app.utils.AppUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class MenuListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<Category> categoryList;
    private List<String> ids;

    public MenuListAdapter(Activity activity, List<Category> categoryList) {
        this.activity = activity;
        this.categoryList = categoryList;
        // The stored "user" value is read as a JSON object whose "course" array holds a
        // comma-separated id string in its first element.
        String json = AppSharedPreferences.getConstant(activity).getString("user");
        try {
            JSONObject object = new JSONObject(json);
            // Example: "course": ["3,7"] gives ids ["3","7"]. Any parse or lookup failure lands in
            // the catch and leaves the list empty, so no category is enabled.
            String[] id = object.getJSONArray("course").getString(0).split(",");
            ids = Arrays.asList(id);
        } catch (Exception e){
            ids = new ArrayList<>();
        }
        // Matching is case-insensitive on the string id and only ever sets enable to true, so
        // unlisted categories keep whatever flag they had. The Category objects passed in are
        // changed in place.
        if (ids.size() > 0) {
            for (int i = 0; i < this.categoryList.size(); i++) {
                for (int j = 0; j < ids.size(); j++) {
                    if (this.categoryList.get(i).getIdString().equalsIgnoreCase(ids.get(j))) {
                        this.categoryList.get(i).setEnable(true);
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false);
        return new MenuViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MenuViewHolder h = (MenuViewHolder) holder;
        h.txtName.setText(categoryList.get(position).getName());
        // White text marks an enabled category, blue-grey one the user has not got.
        if (categoryList.get(position).isEnable()) {
            h.txtName.setTextColor(ContextCompat.getColor(activity, R.color.md_white_1000));
        } else {
            h.txtName.setTextColor(ContextCompat.getColor(activity, R.color.md_blue_grey_500));
        }
        h.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection the tap does nothing and shows no message.
                if (AppUtil.isConnected(activity)) {
                    if (AppUtil.isLoggedIn(activity)) {
                        if (activity instanceof MainActivity) {
                            if (categoryList.get(position).isEnable()) {
                                Intent i = new Intent(activity, LessonListActivity.class);
                                i.putExtra("data", categoryList.get(position));
                                activity.startActivity(i);
                            } else {
                                AppUtil.showAlert(activity, "", "Cannot watch this");
                            }
                        } else {
                            // Hosts other than MainActivity skip the enable check entirely.
                            Intent i = new Intent(activity, VideoListActivity.class);
                            i.putExtra("data", categoryList.get(position));
                            activity.startActivity(i);
                        }
                    } else {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        // Request code 111 identifies the login result in the host activity's
                        // onActivityResult.
                        activity.startActivityForResult(intent, 111);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }
}
