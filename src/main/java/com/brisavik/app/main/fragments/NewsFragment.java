package com.brisavik.app.main.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brisavik.app.R;
import com.brisavik.app.interfaces.OnResponseListener;
import com.brisavik.app.main.adapters.NewsListAdapter;
import com.brisavik.app.main.data.DataManager;
import com.brisavik.app.models.Post;
import com.brisavik.app.utils.AppUtil;
import com.brisavik.app.views.InfoView;

import java.util.List;

public class NewsFragment extends BaseFragment {

    private View rootView;
    private RecyclerView recyclerView;
    private LinearLayoutManager manager;
    private List<Post> postList;
    private NewsListAdapter adapter;
    private InfoView infoView;
    /**
     * This is the next page to request. It starts at 1 and is incremented after every successful
     * response.
     */
    private int page = 1;
    private boolean isLoading, isNoMoreData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_news, container, false);
        initGUI();
        page = 1;
        getData(true);
        return rootView;
    }

    private void initGUI(){
        recyclerView = rootView.findViewById(R.id.recycler_view);
        infoView = rootView.findViewById(R.id.info_view);
    }

    /**
     * Page 1 creates the adapter and attaches the scroll listener. A new view starts again at page
     * 1, so each view gets them once. Later pages append to the same list. A page with fewer than
     * 10 posts, for example 7, is taken as the last one and stops further loads.
     */
    private void displayData(){
        if(page == 1) {
            postList = DataManager.getInstance(mActivity).getAccountManager().getNewsList();
            if(postList.size() < 10)isNoMoreData = true;
            else isNoMoreData = false;
            adapter = new NewsListAdapter(mActivity, postList);
            manager = new LinearLayoutManager(mActivity);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(onScrollListener);
        }else{
            List<Post> list = DataManager.getInstance(mActivity).getAccountManager().getNewsList();
            if(list.size() < 10)isNoMoreData = true;
            else isNoMoreData = false;
            postList.addAll(list);
            adapter.notifyDataSetChanged();
        }
        page++;
    }

    private void getData(boolean isFullLoading){
        infoView.showLoading(isFullLoading);
        DataManager.getInstance(mActivity).getAccountManager().getNews(page, onResponseListener);
    }

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // This is true when the last item is on screen. For example, first visible 5 plus 6
            // children equals 11 items.
            if(manager.findFirstVisibleItemPosition() + recyclerView.getChildCount() == manager.getItemCount()){
                // Paging stops on an empty list, after a short page, while a request is in flight,
                // or when offline. The initial load does not set isLoading.
                if(postList.size() != 0 && !isNoMoreData && !isLoading && AppUtil.isConnected(mActivity)){
                    isLoading = true;
                    getData(false);
                }
            }
        }
    };

    /**
     * Only a successful response shows its page and advances the page counter.
     */
    private OnResponseListener onResponseListener = new OnResponseListener() {
        @Override
        public void onResponded(boolean result) {
            isLoading = false;
            infoView.hide();
            if (result) displayData();
        }
    };

}
