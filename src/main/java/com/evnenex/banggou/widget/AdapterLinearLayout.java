package com.evnenex.banggou.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evnenex.banggou.adapter.AbstractRecyclerAdapter;
import com.evnenex.banggou.adapter.BaseRecyclerAdapter;
import com.evnenex.banggou.bean.RecyclerHolder;

/**
 * LinearLayout that shows every row of a BaseRecyclerAdapter (for lists inside scrolling
 * screens). Rows are rebuilt whenever the adapter reports a change, and row clicks go to the
 * adapter's OnItemClickListener with the row position.
 */
public class AdapterLinearLayout extends LinearLayout {

    private BaseRecyclerAdapter<?> mAdapter;
    private final RecyclerView.AdapterDataObserver mObserver = observer(new Runnable() {
        @Override
        public void run() {
            layoutRows();
        }
    });

    public AdapterLinearLayout(Context context) {
        super(context);
    }

    public AdapterLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdapterLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(BaseRecyclerAdapter<?> adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        layoutRows();
    }

    public BaseRecyclerAdapter<?> getAdapter() {
        return mAdapter;
    }

    private void layoutRows() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            addView(createRow(this, mAdapter, i));
        }
    }

    /** An observer that runs relayout on every change the adapter reports. */
    static RecyclerView.AdapterDataObserver observer(final Runnable relayout) {
        return new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                relayout.run();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                relayout.run();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                relayout.run();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                relayout.run();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                relayout.run();
            }
        };
    }

    /**
     * Creates and binds row i with this layout as parent. bindViewHolder gives the holder its
     * position, which adapters with a header row read while binding. The row's click listener is
     * replaced, as it reports the adapter's item id.
     */
    static View createRow(final ViewGroup parent, final BaseRecyclerAdapter<?> adapter, final int position) {
        RecyclerHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        final View row = holder.itemView;
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AbstractRecyclerAdapter.OnItemClickListener listener = adapter.getOnItemClickListener();
                if (listener != null) {
                    listener.onItemClick(parent, v, position, adapter.getItemId(position));
                }
            }
        });
        return row;
    }
}
