/*
 * Fragment that inflates a layout containing a SmartRefreshLayout and, once the view exists, keeps
 * references to that layout and to its refresh header and footer. The type parameters give an
 * adapter type and a list element type for fields held here.
 */
package com.evsanor.home.activity.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.evsanor.home.R;

import java.util.ArrayList;
import java.util.List;

public class RefreshRecylerViewFragment<T extends RecyclerView.Adapter, K> extends Fragment {

    private SmartRefreshLayout refreshLayout;
    RefreshFooter refreshFooter;
    RefreshHeader refreshHeader;
    private T adapter;
    private RecyclerView recyclerview;

    private ProgressBar load_bar;
    private TextView tv_load;
    private LinearLayoutManager linearLayoutManager;
    private List<K> news_list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shgsec_refresh_recyclerview,
                null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    private void bindViews(View view) {
        refreshLayout =  (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        // Header and footer are captured once, when the view is created; if the refresh layout's
        // header or footer is replaced later, these fields still hold the earlier objects.
        refreshFooter = refreshLayout.getRefreshFooter();
        refreshHeader = refreshLayout.getRefreshHeader();
    }
}
