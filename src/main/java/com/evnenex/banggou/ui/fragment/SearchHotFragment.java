/*
 * Loads hot search labels from CloudApi and shows them in a three-column grid; tapping a label
 * opens search results for its text. onCreateRecyclerOptions supplies nothing, so the grid is set
 * up only after initData's request returns code 1. At that point initRecycleView builds the
 * adapter from the response and hands the options to setRecyclerOptions. Any other response code
 * leaves the grid unset.
 */
package com.evnenex.banggou.ui.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.evnenex.banggou.adapter.AbstractRecyclerAdapter;
import com.evnenex.banggou.adapter.SearchHotAdapter;
import com.evnenex.banggou.bean.HotSearchLabel;
import com.evnenex.banggou.bean.RecyclerFactory;
import com.evnenex.banggou.bean.ResultData;
import com.evnenex.banggou.controller.CloudApi;
import com.evnenex.banggou.controller.UIHelper;
import com.evnenex.banggou.network.OKCallback;

import java.util.List;

/**
 * 搜索热词界面
 */
public class SearchHotFragment extends RecyclerFragment {

    private SearchHotAdapter mHotAdapter;
    /**
     * Filled from the response just before initRecycleView reads it.
     */
    private List<HotSearchLabel> mLabelList;

    @Override
    protected RecyclerFactory.RecyclerOptions onCreateRecyclerOptions() {
        return null;
    }

    @Override
    protected void initData() {
        super.initData();
        CloudApi.getHotSearchLabel(new OKCallback<ResultData<List<HotSearchLabel>>>() {
            @Override
            public void onResponse(ResultData<List<HotSearchLabel>> response) {
                if (response.getCode() == 1) {
                    mLabelList = response.getData();
                    initRecycleView();
                }
            }
        });
    }

    private void initRecycleView() {
        RecyclerFactory.RecyclerOptions options = new RecyclerFactory.RecyclerOptions();
        // Three columns per row, so seven labels fill rows of 3, 3 and 1.
        options.layoutManager = new GridLayoutManager(getActivity(), 3);
        mHotAdapter = new SearchHotAdapter(getContext(), mLabelList);
        mHotAdapter.setOnItemClickListener(new AbstractRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, long id) {
                // 按下的项
                String content = mHotAdapter.getItem(position).getHotLabel();
                toSearch(content);
            }
        });
        options.adapter = mHotAdapter;
        // Options are applied here rather than through onCreateRecyclerOptions, because the data
        // exists only after the response arrives.
        setRecyclerOptions(options);
    }
    
    private void toSearch(String hotLabel) {
        // A hot label is searched the same way as typed text, by opening the search result screen
        // with it.
        UIHelper.showSearchResult(getActivity(), hotLabel);
    }
}
