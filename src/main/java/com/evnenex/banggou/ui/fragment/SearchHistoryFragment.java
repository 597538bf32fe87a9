/*
 * Shows saved search terms in a vertical list backed by AppConfig. The adapter is built from the
 * stored history in onCreateRecyclerOptions; addHistory grows it in memory, and saveHistory or
 * onClear write it back. Tapping an item saves the list before opening search results for that
 * term, and onResume shows the clear button only when the list has entries.
 */
package com.evnenex.banggou.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.evnenex.banggou.R;
import com.evnenex.banggou.adapter.AbstractRecyclerAdapter;
import com.evnenex.banggou.adapter.SearchHistoryAdapter;
import com.evnenex.banggou.app.AppConfig;
import com.evnenex.banggou.bean.RecyclerFactory;
import com.evnenex.banggou.controller.UIHelper;
import com.evnenex.banggou.util.AKView;
import com.evnenex.banggou.widget.DividerItemDecoration;

import java.util.List;

/**
 * 搜索历史记录界面
 */
public class SearchHistoryFragment extends RecyclerFragment {

    @Bind(R.id.btn_search_history_clear)
    Button mClearButton;

    private SearchHistoryAdapter mAdapter;

    @Override
    public int getContentResource() {
        return R.layout.fragment_search_history;
    }

    @Override
    protected RecyclerFactory.RecyclerOptions onCreateRecyclerOptions() {
        RecyclerFactory.RecyclerOptions options = new RecyclerFactory.RecyclerOptions();
        // The stored history is only the adapter's starting data; later changes stay in memory
        // until saveHistory runs.
        List<String> history = AppConfig.getInstance(getActivity()).getSearchHistory();
        mAdapter = new SearchHistoryAdapter(getActivity(), history);
        options.adapter = mAdapter;
        mAdapter.setOnItemClickListener(new AbstractRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, long id) {
                // 保存搜索历史
                saveHistory();
                // Saving before navigating keeps any terms added through addHistory when the
                // results screen opens.
                UIHelper.showSearchResult(getActivity(), mAdapter.getItem(position));
            }
        });
        options.layoutManager = new LinearLayoutManager(getActivity());
        options.itemDecoration = new DividerItemDecoration(getActivity(),
                LinearLayoutManager.VERTICAL);
        return options;
    }

    @OnClick(R.id.btn_search_history_clear)
    public void onClear(View v) {
        // Both the in-memory list and the stored copy are emptied, so the history stays empty
        // after the screen is rebuilt.
        mAdapter.clear();
        AppConfig.getInstance(getActivity()).putSearchHistory(null);
        setClearButtonVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // mAdapter is null until onCreateRecyclerOptions runs, and the null check covers that
        // case.
        setClearButtonVisible(mAdapter != null && !mAdapter.isEmpty());
    }

    private void setClearButtonVisible(boolean visible) {
        AKView.setViewVisible(mClearButton, visible);
    }

    public void addHistory(String history) {
        // Duplicate terms are skipped, so each term appears at most once.
        if (!mAdapter.contains(history)) {
            mAdapter.add(history);
        }
    }

    public void saveHistory() {
        // An empty adapter stores null rather than an empty list, the same value onClear stores.
        List<String> asList = null;
        if (!mAdapter.isEmpty()) {
            asList = mAdapter.asList();
        }
        AppConfig.getInstance(getActivity()).putSearchHistory(asList);
    }
}
