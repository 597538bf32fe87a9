/*
 * Binds Notify items into item_notify rows, filling the title and time views from each item; the
 * three constructors only forward no data, a List, or any Collection of Notify or its subtypes to
 * the base adapter.
 */
package com.evnenex.banggou.adapter;

import android.content.Context;

import com.evnenex.banggou.R;
import com.evnenex.banggou.bean.Notify;
import com.evnenex.banggou.bean.RecyclerHolder;

import java.util.Collection;
import java.util.List;

/**
 * 系统消息列表使用的Adapter
 */
public class NotifyAdapter extends BaseRecyclerAdapter<Notify> {

    public NotifyAdapter(Context context) {
        super(context);
    }

    public NotifyAdapter(Context context, List<Notify> data) {
        super(context, data);
    }

    public NotifyAdapter(Context context, Collection<? extends Notify> data) {
        super(context, data);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, Notify data) {
        holder.getTextView(R.id.tv_notify_title).setText(data.getTitle());
        holder.getTextView(R.id.tv_notify_time).setText(data.getTime());
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_notify;
    }
}
