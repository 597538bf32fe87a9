/*
 * Shows past search terms, one per item_search_history row, whose root view must be a TextView
 * because binding casts itemView to one and sets the term as its text. The three constructors only
 * forward no data, a List, or any Collection of strings to the base adapter.
 */
package com.evnenex.banggou.adapter;

import android.content.Context;
import android.widget.TextView;

import com.evnenex.banggou.R;
import com.evnenex.banggou.bean.RecyclerHolder;

import java.util.Collection;
import java.util.List;

// 历史搜索列表 的 Adapter
public class SearchHistoryAdapter extends BaseRecyclerAdapter<String> {

    public SearchHistoryAdapter(Context context) {
        super(context);
    }

    public SearchHistoryAdapter(Context context, List<String> data) {
        super(context, data);
    }

    public SearchHistoryAdapter(Context context, Collection<? extends String> data) {
        super(context, data);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, String data) {
        ((TextView)holder.itemView).setText(data);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_search_history;
    }
}
