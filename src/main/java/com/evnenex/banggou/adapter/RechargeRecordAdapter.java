/*
 * Lists recharge orders in recharge_record_item rows, showing each order's payment way, time and
 * amount with 元 appended; for example, money 50 shows 50元. The user id given to the constructor is
 * stored with the adapter.
 */
package com.evnenex.banggou.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.evnenex.banggou.R;
import com.evnenex.banggou.bean.RechargeOrder;
import com.evnenex.banggou.bean.RecyclerHolder;

import java.util.List;

/**
 * 充值记录
 */
public class RechargeRecordAdapter extends BaseRecyclerAdapter<RechargeOrder> {

    private String mUserId;
    public RechargeRecordAdapter(Context context, List<RechargeOrder> data, String userId) {
        super(context, data);
        this.mUserId = userId;
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only delegates to the base holder creation; no listeners are attached here.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.recharge_record_item;
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, RechargeOrder data) {
        holder.getTextView(R.id.tv_recharege_type).setText(data.getWay());//充值方式
        holder.getTextView(R.id.tv_recharege_time).setText(data.getTime());//充值时间
        holder.getTextView(R.id.tv_recharege_money).setText(data.getMoney()+"元");//充值金额
    }
}
