/*
 * Shows hot search labels, one per item_search_hot row. The row's root view must be a TextView,
 * because binding casts itemView and writes each label's hot label text into it. The constructors
 * only forward no data, a List, or any Collection of labels to the base adapter.
 */
package com.evnenex.banggou.adapter;

import android.content.Context;
import android.widget.TextView;

import com.evnenex.banggou.R;
import com.evnenex.banggou.bean.HotSearchLabel;
import com.evnenex.banggou.bean.RecyclerHolder;

import java.util.Collection;
import java.util.List;

/**
 * 热门搜索列表使用的Adapter
 */
public class SearchHotAdapter extends BaseRecyclerAdapter<HotSearchLabel> {

    public SearchHotAdapter(Context context) {
        super(context);
    }

    public SearchHotAdapter(Context context, List<HotSearchLabel> data) {
        super(context, data);
    }

    public SearchHotAdapter(Context context, Collection<? extends HotSearchLabel> data) {
        super(context, data);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, HotSearchLabel data) {
        ((TextView)holder.itemView).setText(data.getHotLabel());
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_search_hot;
    }
}
