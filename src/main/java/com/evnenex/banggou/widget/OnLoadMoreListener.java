package com.evnenex.banggou.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore once when the list is scrolled down to its last item (Linear or
 * GridLayoutManager). Loading stays set until setLoading(false).
 */
public abstract class OnLoadMoreListener extends RecyclerView.OnScrollListener {

    private boolean mLoading;

    public abstract void onLoadMore();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (dy <= 0 || mLoading || !(lm instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        if (last >= lm.getItemCount() - 1) {
            mLoading = true;
            onLoadMore();
        }
    }

    public void setLoading(boolean loading) {
        mLoading = loading;
    }

    public boolean isLoading() {
        return mLoading;
    }
}
