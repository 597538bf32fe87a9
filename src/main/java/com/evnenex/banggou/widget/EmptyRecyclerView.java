/*
 * Swaps visibility between the list and a separate empty view whenever emptiness may have changed.
 * setAdapter moves one observer from the old adapter to the new one, that observer re-checks on
 * whole-data, insert and remove events, and setEmptyView re-checks once the view is known. Nothing
 * is toggled until an empty view is set.
 */
package com.evnenex.banggou.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView that, while its adapter is missing or has no items, hides itself and shows the
 * empty view instead.
 */
public class EmptyRecyclerView extends RecyclerView {

    private View mEmptyView;
    /**
     * Only notifications that can change the item count are handled; item-change and move events
     * leave the count as it was.
     */
    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregistering from the previous adapter first keeps its later notifications from
        // toggling this view's visibility.
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(mObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        checkIfEmpty();
    }

    public boolean isEmpty() {
        Adapter adapter = getAdapter();
        // A null adapter counts as empty, so the empty view shows before any adapter is set.
        return adapter == null || adapter.getItemCount() == 0;
    }

    private void checkIfEmpty() {
        if (mEmptyView != null) {
            boolean empty = isEmpty();
            mEmptyView.setVisibility(empty ? VISIBLE : GONE);
            setVisibility(empty ? GONE : VISIBLE);
        }
    }
}
