/*
 * Pages a caller-supplied list through a pager. instantiateItem inflates getLayoutRes() for one
 * position, hands the view and list element to onBindView, attaches a click handler and adds the
 * view to the container. destroyItem removes that same view again. The view itself serves as the
 * page key, so isViewFromObject compares by identity. Clicks reach the OnItemClickListener type
 * borrowed from AbstractRecyclerAdapter.
 */
package com.evnenex.banggou.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over a list: each page inflates getLayoutRes() and is bound by onBindView. A page click
 * goes to the OnItemClickListener with the page position.
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {

    private final Context mContext;
    private final List<T> mData;
    private AbstractRecyclerAdapter.OnItemClickListener mOnItemClickListener;

    public BasePagerAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
    }

    public abstract int getLayoutRes();

    public abstract void onBindView(View view, T data, int position);

    public Context getContext() {
        return mContext;
    }

    public void setOnItemClickListener(AbstractRecyclerAdapter.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so instantiateItem is never asked for an element of it.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        View view = LayoutInflater.from(mContext).inflate(getLayoutRes(), container, false);
        onBindView(view, mData.get(position), position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Pages have no item id, so the position is passed again as the long id. The
                    // listener is read when the click happens, so setting it after pages exist
                    // still takes effect.
                    mOnItemClickListener.onItemClick(container, v, position, position);
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
