/*
 * Keeps a mutable list as the rows of a RecyclerView. onCreateViewHolder inflates the layout for
 * the view type and wires a row click. The framework's positional onBindViewHolder goes through
 * getItem into the subclass's two-argument onBindViewHolder. The list-editing methods change mData
 * and then notify the adapter: set refreshes one row, and the others refresh everything. mData is
 * never null after construction or setData, so getItemCount and the edit methods need no null
 * checks.
 */
package com.evnenex.banggou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnenex.banggou.bean.RecyclerHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List-backed adapter: subclasses give the item layout and bind one item. A row click goes to the
 * OnItemClickListener with the row's adapter position.
 */
public abstract class BaseRecyclerAdapter<T> extends AbstractRecyclerAdapter<T> {

    private final Context mContext;
    private List<T> mData;

    public BaseRecyclerAdapter(Context context) {
        // The cast selects the List constructor; a bare null would be ambiguous between the List
        // and Collection overloads.
        this(context, (List<T>) null);
    }

    /**
     * A null list starts an empty one.
     */
    public BaseRecyclerAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data != null ? data : new ArrayList<T>();
    }

    public BaseRecyclerAdapter(Context context, Collection<? extends T> collection) {
        // Copies the collection into a new ArrayList, so later edits through the adapter leave the
        // caller's collection alone. A null collection falls through to the empty-list case.
        this(context, collection != null ? new ArrayList<T>(collection) : null);
    }

    public abstract int getLayoutRes(int viewType);

    public abstract void onBindViewHolder(RecyclerHolder holder, T data);

    @Override
    public RecyclerHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutRes(viewType), parent, false);
        final RecyclerHolder holder = new RecyclerHolder(view, parent);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnItemClickListener listener = getOnItemClickListener();
                if (listener != null) {
                    // The position is read from the holder when the click happens, not captured at
                    // creation, because one holder is reused for different rows. getItemId stays
                    // -1 (NO_ID) unless stable ids are enabled.
                    listener.onItemClick(parent, v, holder.getLayoutPosition(), holder.getItemId());
                }
            }
        });
        return holder;
    }

    /**
     * Goes through getItem, so subclasses with a header row get null for it.
     */
    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        onBindViewHolder(holder, getItem(position));
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Always false here; a subclass that shows a header row overrides it.
     */
    public boolean isPositionHeader(int position) {
        return false;
    }

    public Context getContext() {
        return mContext;
    }

    public void setData(List<T> data) {
        // The given list is kept as is, not copied, so the caller and the adapter share it from
        // then on.
        mData = data != null ? data : new ArrayList<T>();
        notifyDataSetChanged();
    }

    // 数据列表本身, 修改后可再通过 setData 刷新
    public List<T> getData() {
        return mData;
    }

    public void addAll(List<T> data) {
        if (data != null) {
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void add(T item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    public boolean contains(Object item) {
        return mData.contains(item);
    }

    public void set(int position, T item) {
        mData.set(position, item);
        // Only this row is redrawn. The position must lie within the list, or List.set throws.
        notifyItemChanged(position);
    }

    public T remove(int position) {
        T item = mData.remove(position);
        notifyDataSetChanged();
        return item;
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return mData.isEmpty();
    }

    // 数据的副本
    public List<T> asList() {
        return new ArrayList<>(mData);
    }
}
