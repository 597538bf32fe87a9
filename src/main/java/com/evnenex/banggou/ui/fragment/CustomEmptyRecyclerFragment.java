/*
 * Base for refreshing lists that need their own empty-state view. It uses a layout with a frame
 * container, finds that frame after the parent's view setup, and lets subclasses place a view in
 * it that fills the frame.
 */
package com.evnenex.banggou.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evnenex.banggou.R;

/**
 * 自定义空提示视图的刷新列表Fragment，使用需要实现子类
 */
public abstract class CustomEmptyRecyclerFragment extends RefreshRecyclerFragment {

    private FrameLayout customView;

    @Override
    public int getContentResource() {
        return R.layout.fragment_custom_empty_recycler;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        customView = (FrameLayout) view.findViewById(R.id.customView);
    }

    /** 设置自定义空提示视图 */
    public void setCustomView(View view) {
        // A call before initView finds no frame and the view is dropped; repeated calls stack
        // views in the frame.
        if (customView != null) {
            customView.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

    }
}
