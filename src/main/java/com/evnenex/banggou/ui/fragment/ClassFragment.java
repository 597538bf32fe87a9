/*
 * Shows the product category list with pull-to-refresh. initView sets up the SwipeRefreshLayout
 * and starts the first load. Each load, initial or pulled, calls CloudApi.getClassList and on
 * success builds a fresh ClassAdapter from the returned categories. Tapping a category opens the
 * class-result screen for it through UIHelper, while tapping tv_class_all opens the same screen
 * with a null category.
 */
package com.evnenex.banggou.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.evnenex.banggou.R;
import com.evnenex.banggou.adapter.AbstractRecyclerAdapter;
import com.evnenex.banggou.adapter.ClassAdapter;
import com.evnenex.banggou.bean.Category;
import com.evnenex.banggou.bean.ResultData;
import com.evnenex.banggou.controller.CloudApi;
import com.evnenex.banggou.controller.UIHelper;
import com.evnenex.banggou.network.OKCallback;
import com.evnenex.banggou.widget.AdapterLinearLayout;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * 分类
 */
public class ClassFragment extends BaseFragment {

    @Bind(R.id.swipe_refresh_layout) SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.all_class_list) AdapterLinearLayout mAllClassList;
    private ClassAdapter mClassAdapter;

    @Override public int getContentResource() {
        return R.layout.fragment_class;
    }

    private void initClassList() {
        CloudApi.getClassList(new OKCallback<ResultData<List<Category>>>(getActivity()) {
            @Override public void onResponse(ResultData<List<Category>> response) {
                // The spinner is stopped on both success and failure, so it does not stay on after
                // a finished request.
                mSwipeRefreshLayout.setRefreshing(false);
                initList(response.getData());
            }

            @Override public void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void initList(List<Category> data) {
        // A new adapter replaces the old one on every load, so a refresh shows only the latest
        // categories rather than appending them.
        mClassAdapter = new ClassAdapter(getActivity(), data);

        mClassAdapter.setOnItemClickListener(new AbstractRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, long id) {
                Category classType = mClassAdapter.getItem(position);
                UIHelper.showClassResult(getActivity(), classType);
            }
        });
        mAllClassList.setAdapter(mClassAdapter);
    }

    @Override protected void initView(View view) {
        initSwipeRefresh();
    }

    private void initSwipeRefresh() {
        // Posting defers the first setRefreshing(true) and load until the layout runs the queued
        // runnable after it is attached. The pull listener below reuses the same load.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                initClassList();
            }
        });
        mSwipeRefreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.primary),
                getResources().getColor(R.color.primary_dark),
                getResources().getColor(R.color.accent));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                initClassList();
            }
        });
    }

    @OnClick(R.id.tv_class_all)
    public void onClick(View v){
        // Passes a null category; ClassResultFragment then sends a null type id in its query.
        UIHelper.showClassResult(getActivity(), null);
    }
}
