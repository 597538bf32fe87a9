/*
 * Search screen: a text field whose keyboard search action and search button both run the same
 * search, shown above a hot-search child fragment and a search-history child fragment. initView
 * adds both children through the child fragment manager only when no history fragment is found,
 * and keeps a reference to the history one. search trims the input and rejects blank text with a
 * toast. It then records the word in the history fragment, saves the history and opens the result
 * screen.
 */
package com.evnenex.banggou.ui.fragment;

import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evnenex.banggou.R;
import com.evnenex.banggou.controller.UIHelper;
import com.evnenex.banggou.util.AKString;
import com.evnenex.banggou.util.AKView;

/**
 * 搜索入口：输入框 + 热门搜索 + 搜索历史
 */
public class SearchFragment extends BaseFragment {

    private EditText mSearchEditText;
    /**
     * The history child, found or created in initView; search writes each accepted word to it, so
     * search relies on initView having run.
     */
    private SearchHistoryFragment mHistoryFragment;

    @Override
    public int getContentResource() {
        return R.layout.fragment_search;
    }

    @Override
    protected void initView(View view) {
        mSearchEditText = (EditText) view.findViewById(R.id.et_search);
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    // Consuming the search action stops further handling; any other action returns
                    // false and gets the default behaviour.
                    return true;
                }
                return false;
            }
        });
        view.findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        // 重建时子界面已由 FragmentManager 恢复
        FragmentManager fm = getChildFragmentManager();
        // Looked up first because after recreation the restored child already sits in its
        // container; adding again would stack a second hot fragment and a second history fragment
        // on top.
        mHistoryFragment = (SearchHistoryFragment) fm.findFragmentById(R.id.fl_search_history);
        if (mHistoryFragment == null) {
            mHistoryFragment = new SearchHistoryFragment();
            fm.beginTransaction()
                    .add(R.id.fl_search_hot, new SearchHotFragment())
                    .add(R.id.fl_search_history, mHistoryFragment)
                    .commit();
        }
    }

    private void search() {
        String word = AKView.getText(mSearchEditText);
        if (AKString.isEmpty(word)) {
            showToast("请输入搜索内容");
            return;
        }
        // Added before saving, so the saved history already holds this word.
        mHistoryFragment.addHistory(word);
        mHistoryFragment.saveHistory();
        UIHelper.showSearchResult(getActivity(), word);
    }
}
