/*
 * Shows the sub-categories of a category passed in through the intent, using a list that is loaded
 * asynchronously. onCreate reads the Category, binds views, wires the close button, then starts
 * the request. The response listener hides the loading indicator and either builds the list from
 * the account manager's stored sub-category list or shows an alert whose button closes the screen.
 * The intent must carry a non-null Category under "data", since initGUI, getData and the title all
 * read it.
 */
package com.brisavik.app.main.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brisavik.app.R;
import com.brisavik.app.interfaces.OnResponseListener;
import com.brisavik.app.main.adapters.MenuListAdapter;
import com.brisavik.app.main.data.DataManager;
import com.brisavik.app.models.Category;
import com.brisavik.app.utils.AppUtil;
import com.brisavik.app.views.InfoView;
import com.brisavik.app.views.KHBRTextView;

import java.util.List;

public class LessonListActivity extends BaseActivity {

    private String TAG = getClass().getSimpleName();
    private Activity mActivity;

    //Declare Views
    private ImageView btnClose;
    private KHBRTextView txtTitle;
    private RecyclerView recyclerView;
    private InfoView infoView;

    //Managers
    private LinearLayoutManager manager;
    private List<Category> postList;
    //Adapters
    private MenuListAdapter adapter;

    private Category category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_list);
        mActivity = this;
        // Read before initGUI runs, because initGUI already sets the title from this category.
        category = (Category) getIntent().getSerializableExtra("data");
        initGUI();
        initEvent();
        getData();
        txtTitle.setText(category.getName());
    }

    private void initGUI(){
        btnClose = findViewById(R.id.btn_close);
        txtTitle = findViewById(R.id.txt_title);
        recyclerView = findViewById(R.id.recycler_view);
        infoView = findViewById(R.id.info_view);


        txtTitle.setText(category.getName());
    }

    private void initEvent(){
        btnClose.setOnClickListener(onClickListener);
    }



    //region DATA METHOD
    private void getData(){
        infoView.showLoading();
        // The result is not passed back directly; on success, displayData reads it from the
        // account manager, so that manager must store the list before it reports success.
        DataManager.getInstance(mActivity).getAccountManager().getCategories(category.getId(), onResponseListener);
    }

    private void displayData(){
        manager = new LinearLayoutManager(mActivity);
        // The adapter is created only after a successful response, so the list stays empty until
        // the data arrives.
        postList = DataManager.getInstance(mActivity).getAccountManager().getSubCategoryList();
        adapter = new MenuListAdapter(mActivity, postList);

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

    }

    //endregion
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        super.onNetworkConnectionChanged(isConnected);
    }

    //region EVENT  METHOD
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == btnClose){
                onBackPressed();
            }
        }
    };

    private OnResponseListener onResponseListener = new OnResponseListener() {
        @Override
        public void onResponded(boolean isResponded) {
            infoView.hide();
            if (isResponded){
                displayData();
            }else {
                // On failure the alert's button finishes the activity, returning the user to the
                // previous screen.
                AppUtil.showAlert(mActivity,"","Session Expired!", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mActivity.finish();
                    }
                });
            }
        }
    };
    //endregion
}
