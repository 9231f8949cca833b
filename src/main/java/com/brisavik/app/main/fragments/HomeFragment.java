/*
 * Shows the account manager's category list in a vertical list and asks the account manager to
 * validate the stored access token whenever a network is available. onCreateView inflates the
 * layout, looks up views, fills the list from current data, then starts validation. The response
 * hides the loading indicator and rebuilds the list. Without a network, an alert appears whose
 * button finishes the host activity.
 */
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
import com.brisavik.app.main.adapters.MenuListAdapter;
import com.brisavik.app.main.data.DataManager;
import com.brisavik.app.models.Category;
import com.brisavik.app.utils.AppSharedPreferences;
import com.brisavik.app.utils.AppUtil;
import com.brisavik.app.views.InfoView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseFragment {

    private View rootView;
    private RecyclerView recyclerView;
    private LinearLayoutManager manager;
    private List<Category> categoryList;
    private MenuListAdapter adapter;
    private InfoView infoView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initGUI must run first because displayData and validate both dereference recyclerView
        // and infoView.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        initGUI();
        displayData();
        validate();
        return rootView;
    }

    private void initGUI(){
        recyclerView = rootView.findViewById(R.id.recycler_view);
        infoView = rootView.findViewById(R.id.info_view);
    }

    /**
     * Each call builds a new adapter and layout manager over whatever list the account manager
     * holds at that moment, so the same method also serves as the refresh after a response.
     */
    private void displayData(){
        categoryList = DataManager.getInstance(mActivity).getAccountManager().getCategoryList();
        adapter = new MenuListAdapter(mActivity, categoryList);
        manager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        validate();
    }

    /**
     * On first display this runs twice, once from onCreateView and once from onResume, and each
     * run starts its own request and shows the loading indicator.
     */
    public void validate(){
        if(AppUtil.isConnected(mActivity)) {
            infoView.showLoading();
            Map<String, String> params = new HashMap<>();
            params.put("insecure", "cool");
            params.put("cookie", AppSharedPreferences.getConstant(mActivity).getString("access_token"));
            DataManager.getInstance(mActivity).getAccountManager().validate(params, onResponseListener);
        }else{
            AppUtil.showAlert(mActivity, "No Internet Connection", "Please check your internet connection and try again.", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mActivity.finish();
                }
            });
        }
    }

    private OnResponseListener onResponseListener = new OnResponseListener() {
        @Override
        public void onResponded(boolean result) {
            // The result flag is not checked, so the list is rebuilt whether validation succeeded
            // or not.
            infoView.hide();
            displayData();
        }
    };

}
