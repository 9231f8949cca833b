/*
 * Lists a category's posts page by page, loading the next page when the user scrolls to the end.
 * getData asks the account manager for the current page. On a valid response, the listener calls
 * displayData, which reads the fetched posts back from the account manager. Page 1 sets up the
 * adapter and the scroll listener, and later pages are added to the same list. isLoading blocks
 * overlapping requests, and isNoMoreData stops paging after a short page.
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
import com.brisavik.app.main.adapters.PostListAdapter;
import com.brisavik.app.main.data.DataManager;
import com.brisavik.app.models.Category;
import com.brisavik.app.models.Post;
import com.brisavik.app.utils.AppUtil;
import com.brisavik.app.views.InfoView;
import com.brisavik.app.views.KHBRTextView;

import java.util.List;

public class VideoListActivity extends BaseActivity {

    private String TAG = getClass().getSimpleName();
    private Activity mActivity;

    private ImageView btnClose;
    private KHBRTextView txtTitle;
    private RecyclerView recyclerView;
    private Category category;
    private PostListAdapter adapter;
    private LinearLayoutManager manager;
    private List<Post> postList;
    private InfoView infoView;
    /**
     * isLoading is true from the request until its reply, and isNoMoreData turns true after a page
     * of fewer than 10 posts. page is the next page to ask for, starting at 1.
     */
    private boolean isLoading = false;
    private boolean isNoMoreData = false;
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        mActivity = this;
        category = (Category) getIntent().getSerializableExtra("data");
        initGUI();
        initEvent();
        getData(true);
    }

    private void initGUI() {
        btnClose = findViewById(R.id.btn_close);
        txtTitle = findViewById(R.id.txt_title);
        recyclerView = findViewById(R.id.recycler_view);
        infoView = findViewById(R.id.info_view);

        txtTitle.setText(category.getName());
    }

    private void initEvent() {
        btnClose.setOnClickListener(onClickListener);
    }

    /**
     * The first load shows the full loading view. Paging loads hide it and rely on the adapter's
     * loading indicator, which the scroll listener switches on.
     */
    private void getData(boolean showProgress) {
        if(showProgress)
            infoView.showLoading();
        else
            infoView.hide();
        isLoading = true;
        DataManager.getInstance(mActivity).getAccountManager().getPostByCategory(category.getId(), page, onResponseListener);
    }

    private void displayData() {
        List<Post> myList = DataManager.getInstance(mActivity).getAccountManager().getPostsList();
        if(page == 1) {
            manager = new LinearLayoutManager(mActivity);
            // On page 1, postList takes the returned list itself and the adapter is built on it.
            // Later pages append to postList and refresh the adapter.
            postList = myList;
            adapter = new PostListAdapter(mActivity, postList);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);
            // The scroll listener is added only with the first page, so it is not attached again
            // on later pages.
            recyclerView.addOnScrollListener(onScrollListener);
        } else {
            postList.addAll(myList);
            adapter.notifyDataSetChanged();
        }

        // A page with fewer than 10 posts is the last one
        if (myList.size() < 10) {
            // A full page of 10 keeps paging on, so a category with exactly 20 posts needs a
            // third, empty request before paging stops.
            isNoMoreData = true;
            if (adapter != null)
                adapter.setShowLoading(false);
        } else {
            isNoMoreData = false;
        }
        // page advances only here, after a valid response has been shown.
        page++;
    }

    ////Listener/////

    private OnResponseListener onResponseListener = new OnResponseListener() {
        @Override
        public void onResponded(boolean isValid) {
            // isLoading is cleared before the validity check so that a failed reply does not block
            // later loads. An invalid reply is shown as an expired session, and tapping the alert
            // closes the screen.
            isLoading = false;
            infoView.hide();
            if (isValid) {
                displayData();
            } else {
                AppUtil.showAlert(mActivity, "", "Session Expired!", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActivity.finish();
                    }
                });
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v == btnClose)
                onBackPressed();
        }
    };

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Fires when the last item is on screen, meaning the first visible position plus the
            // number of attached children equals the item count. For example, with 20 items, a
            // first visible position of 14 and 6 children, 14+6=20, so the next page is requested.
            // No request is made while one is loading, after paging has stopped, or when offline.
            if ((manager.findFirstVisibleItemPosition() + recyclerView.getChildCount() == manager.getItemCount()) && adapter.getItemCount() != 0) {
                if (!isNoMoreData && !isLoading) {
                    if (AppUtil.isConnected(mActivity)) {
                        if (adapter != null)
                            adapter.setShowLoading(true);
                        getData(false);
                    }
                }
            }
        }
    };

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        super.onNetworkConnectionChanged(isConnected);
    }
}
