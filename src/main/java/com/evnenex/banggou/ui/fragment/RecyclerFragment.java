/*
 * Base fragment that inflates a layout holding a RecyclerView and configures it from
 * RecyclerOptions. initView finds the RecyclerView and applies whatever onCreateRecyclerOptions
 * returns. A subclass can instead apply its options later through setRecyclerOptions.
 */
package com.evnenex.banggou.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnenex.banggou.R;
import com.evnenex.banggou.adapter.AbstractRecyclerAdapter;
import com.evnenex.banggou.bean.RecyclerFactory;

/**
 * RecyclerFragment 应用RecyclerView 封装Fragment
 */
public abstract class RecyclerFragment extends BaseFragment {

    protected RecyclerView mRecyclerView;

    @Override
    public int getContentResource() {
        return R.layout.fragment_recycler;
    }

    /**
     * 获取RecyclerView
     */
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * 初始化RecyclerView设置
     */
    protected abstract RecyclerFactory.RecyclerOptions onCreateRecyclerOptions();

    /**
     * 设置Adapter
     */
    public void setAdapter(AbstractRecyclerAdapter adapter) {
        // Before initView has run, mRecyclerView is null and the adapter is not set.
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * 设置RecyclerOptions
     */
    public void setRecyclerOptions(RecyclerFactory.RecyclerOptions options) {
        RecyclerFactory.loadOptions(mRecyclerView, options);
    }

    /**
     * Subclasses that override this must call it before using mRecyclerView, since the field is
     * assigned here.
     */
    @CallSuper
    @Override
    protected void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        // init options
        RecyclerFactory.RecyclerOptions options = onCreateRecyclerOptions();
        RecyclerFactory.loadOptions(mRecyclerView, options);

    }

}
