/*
 * Shows a list of strings, one per item_lucky_code row, writing each string unchanged into the
 * row's tvTitle view; every view type uses the same row layout.
 */
package com.evnenex.banggou.adapter;

import android.content.Context;

import com.evnenex.banggou.R;
import com.evnenex.banggou.bean.RecyclerHolder;

import java.util.List;

/**
 * 我的幸运号码
 */
public class LuckyCodeAdapter extends BaseRecyclerAdapter<String> {

    public LuckyCodeAdapter(Context context) {
        super(context);
    }

    public LuckyCodeAdapter(Context context, List<String> data) {
        super(context, data);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, String data) {
        holder.getTextView(R.id.tvTitle).setText(data);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_lucky_code;
    }
}
