/*
 * Adds an empty-state view to the refreshing list inherited from RefreshRecyclerFragment, using a
 * layout that holds the list plus the ll_empty block. Whenever loading, refreshing or the empty
 * text changes, checkEmpty posts one deferred check to the list. That check shows the empty view
 * only when no refresh is running and the adapter is missing or has no items. Subclasses can set
 * the text, color and image, and can override onEmptyViewClick.
 */
package com.evnenex.banggou.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnenex.banggou.R;

/**
 * 列表为空时显示空提示视图的刷新列表Fragment
 */
public abstract class EmptyRecyclerFragment extends RefreshRecyclerFragment {

    private View mEmptyView;
    private ImageView mEmptyImageView;
    private TextView mEmptyTextView;

    /** 在数据回调结束后判断列表是否为空（适配器可能在回调中才设置） */
    private final Runnable mCheckEmpty = new Runnable() {
        @Override
        public void run() {
            // Skips the check while refreshing so the hint does not flash during a reload; the
            // views are null after onDestroyView.
            if (mEmptyView == null || mRecyclerView == null || isRefreshing()) {
                return;
            }
            RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
            mEmptyView.setVisibility(adapter == null || adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    public int getContentResource() {
        return R.layout.fragment_empty_recycler;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mEmptyView = view.findViewById(R.id.ll_empty);
        mEmptyImageView = (ImageView) view.findViewById(R.id.iv_empty);
        mEmptyTextView = (TextView) view.findViewById(R.id.tv_empty);
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEmptyViewClick(v);
            }
        });
    }

    private void checkEmpty() {
        if (mRecyclerView != null) {
            // Removing before posting keeps at most one pending check, so several state changes in
            // one pass run the test once, after any adapter set in the same callback.
            mRecyclerView.removeCallbacks(mCheckEmpty);
            mRecyclerView.post(mCheckEmpty);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        super.setLoading(loading);
        checkEmpty();
    }

    @Override
    public void setRefreshing(boolean refresh) {
        super.setRefreshing(refresh);
        checkEmpty();
    }

    public void setEmptyText(String text) {
        if (mEmptyTextView != null) {
            mEmptyTextView.setText(text);
        }
        checkEmpty();
    }

    /** @param colorRes 颜色资源id */
    public void setEmptyTextColor(int colorRes) {
        if (mEmptyTextView != null) {
            // getResources requires the fragment to be attached to an activity.
            mEmptyTextView.setTextColor(getResources().getColor(colorRes));
        }
    }

    /** @param drawableRes 图片资源id */
    public void setEmptyImageViewBackground(int drawableRes) {
        if (mEmptyImageView != null) {
            mEmptyImageView.setBackgroundResource(drawableRes);
        }
    }

    /** 点击空提示视图 */
    public void onEmptyViewClick(View v) {
    }

    @Override
    public void onDestroyView() {
        // Cancelled before super tears down the views, so a check posted earlier cannot run
        // against a destroyed layout.
        if (mRecyclerView != null) {
            mRecyclerView.removeCallbacks(mCheckEmpty);
        }
        super.onDestroyView();
        mEmptyView = null;
        mEmptyImageView = null;
        mEmptyTextView = null;
    }
}
