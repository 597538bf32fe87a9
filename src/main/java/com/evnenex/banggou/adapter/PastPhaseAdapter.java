/*
 * Lists past phases as Times items, one item_past_phase row each, labelling the row with the phase
 * number wrapped as 第N期; for example, times 12 shows 第12期.
 */
package com.evnenex.banggou.adapter;

import android.content.Context;

import com.evnenex.banggou.R;
import com.evnenex.banggou.bean.RecyclerHolder;
import com.evnenex.banggou.bean.Times;

import java.util.List;

/**
 * 往期期号列表的Adapter
 */
public class PastPhaseAdapter extends BaseRecyclerAdapter<Times> {

    public PastPhaseAdapter(Context context) {
        super(context);
    }

    public PastPhaseAdapter(Context context, List<Times> data) {
        super(context, data);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, Times data) {
        holder.getTextView(R.id.tv_item_past_phase_text).setText("第" + data.getTimes() + "期");
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_past_phase;
    }
}
