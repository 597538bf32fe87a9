/*
 * GridLayout that creates one cell per adapter item through the adapter's own create and bind
 * methods, using the row helper shared with AdapterLinearLayout. setAdapter moves its data
 * observer from the old adapter to the new one. Every reported change removes all cells and builds
 * them again, so the cost grows with the item count.
 */
package com.evnenex.banggou.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.GridLayout;

import com.evnenex.banggou.adapter.BaseRecyclerAdapter;

/**
 * GridLayout (3 columns unless android:columnCount is set) showing every row of a
 * BaseRecyclerAdapter, rebuilt on adapter changes; clicks go to the adapter's listener.
 */
public class AdapterGridLayout extends GridLayout {

    private static final int DEFAULT_COLUMNS = 3;

    private BaseRecyclerAdapter<?> mAdapter;
    /**
     * Any kind of adapter change, even a single-item update, triggers a full rebuild.
     */
    private final RecyclerView.AdapterDataObserver mObserver = AdapterLinearLayout.observer(new Runnable() {
        @Override
        public void run() {
            layoutCells();
        }
    });

    public AdapterGridLayout(Context context) {
        this(context, null);
    }

    public AdapterGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When the count left by super is zero or less, three columns are used.
        if (getColumnCount() <= 0) {
            setColumnCount(DEFAULT_COLUMNS);
        }
    }

    public void setAdapter(BaseRecyclerAdapter<?> adapter) {
        // Unregistering the old adapter keeps its changes from rebuilding this grid.
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        layoutCells();
    }

    private void layoutCells() {
        // All cells are dropped first, so a null adapter leaves the grid empty.
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            addView(AdapterLinearLayout.createRow(this, mAdapter, i));
        }
    }
}
