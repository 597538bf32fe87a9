/*
 * Adds pull-to-refresh and scroll-triggered paging on top of RecyclerFragment. Both gestures post
 * runnables to a main-thread Handler. A refresh resets the page and flags, then calls onRefresh. A
 * load-more increments mPage and calls onLoadMore with the new value, unless loading is already
 * finished. Subclasses override these two hooks, fetch their data, and report back through
 * setLoading, setLoadFinished and setRefreshing.
 */
package com.evnenex.banggou.ui.fragment;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnenex.banggou.R;
import com.evnenex.banggou.util.AKLog;
import com.evnenex.banggou.widget.OnLoadMoreListener;

/**
 * RefreshRecyclerFragment某页面需要使用下拉和刷新的功能
 */
public abstract class RefreshRecyclerFragment extends RecyclerFragment {

    SwipeRefreshLayout mSwipeRefreshLayout;

    private Handler mHandler = new Handler();

    static final int PAGE_SIZE = 10;

    /**
     * Pages count from 0, so the first load-more asks for page 1.
     */
    static final int FIRST_PAGE = 0;

    /**
     * 是否加载完毕
     */
    private boolean mLoadFinished;

    /**
     * 当前页数
     */
    private int mPage = 0;

    private Runnable mLoadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            // Incrementing before the call means onLoadMore receives the next page: after page 0
            // it gets 1, then 2.
            mPage++;
            onLoadMore(mPage);
        }
    };

    private Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            reset();
            onRefresh();
            AKLog.i("xxx", "======下拉刷新====");
        }
    };

    private OnLoadMoreListener mOnLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Once a short page has set mLoadFinished, reaching the end of the list posts nothing
            // until reset clears the flag.
            if (!mLoadFinished) {
                mHandler.post(mLoadMoreRunnable);
            }
        }
    };

    @Override
    public int getContentResource() {
        return R.layout.fragment_refresh_recycler;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // add scroll listener
        mRecyclerView.addOnScrollListener(mOnLoadMoreListener);

        // refresh layout
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.primary),
                getResources().getColor(R.color.primary_dark),
                getResources().getColor(R.color.accent));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mHandler.post(mRefreshRunnable);
            }
        });

        // check layoutmanager if it is null,auto set
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        // If the options set no layout manager, a vertical LinearLayoutManager is used.
        if (layoutManager == null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
    }

    /**
     * 下拉刷新  <br/>
     * 显示当前页数刷新的数据
     */
    public void onRefresh() {

    }

    /**
     * 加载更多
     *
     * @param page 当前页
     */
    public void onLoadMore(int page) {

    }

    public boolean isLoadFinished() {
        return mLoadFinished;
    }

    public void setLoadFinished(boolean loadFinished) {
        this.mLoadFinished = loadFinished;
    }

    public int getPage() {
        return mPage;
    }

    public void setPage(int mPage) {
        this.mPage = mPage;
    }

    public void reset() {
        mPage = FIRST_PAGE;
        setLoadFinished(false);
        setLoading(false);
    }

    public void setLoading(boolean loading) {
        mOnLoadMoreListener.setLoading(loading);
    }

    public boolean isLoading() {
        return mOnLoadMoreListener.isLoading();
    }

    /**
     * 判断刷新按钮状态
     */
    public boolean isRefreshing() {
        return mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing();
    }

    /**
     * 设置刷新按钮状态
     */
    public void setRefreshing(boolean refresh) {
        // The layout is disabled while refreshing so a second pull cannot start;
        // setRefreshing(false) enables it again.
        mSwipeRefreshLayout.setRefreshing(refresh);
        mSwipeRefreshLayout.setEnabled(!refresh);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // remove callback and message
        mHandler.removeCallbacks(mLoadMoreRunnable);
        mHandler.removeCallbacks(mRefreshRunnable);
        // remove view
        mSwipeRefreshLayout.removeAllViews();
        // let gc do it's job; the handler and runnables stay for a new view (back stack return)
        mSwipeRefreshLayout = null;
    }
}
