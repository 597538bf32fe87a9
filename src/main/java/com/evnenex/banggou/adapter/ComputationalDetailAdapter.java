/*
 * Shows the draw computation rows beneath one fixed header row. Position 0 always takes the header
 * layout (view type 0) and binds nothing. Every later position maps to data index position minus
 * one, so getItemCount, getItem and getItemViewType all add or remove that single offset together.
 */
package com.evnenex.banggou.adapter;

import android.content.Context;

import com.evnenex.banggou.R;
import com.evnenex.banggou.bean.ComputationalDetail;
import com.evnenex.banggou.bean.RecyclerHolder;

import java.util.List;

/**
 * 夺宝详情计算页面的适配器
 */
public class ComputationalDetailAdapter extends BaseRecyclerAdapter<ComputationalDetail> {

    public ComputationalDetailAdapter(Context context, List<ComputationalDetail> data) {
        super(context, data);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return viewType == 0 ? R.layout.item_computational_detail_header :
                R.layout.item_computational_detail;
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, ComputationalDetail data) {
        // The header row takes no data, so only item rows fill their time, code and user name.
        if (!isPositionHeader(holder.getLayoutPosition())) {
            holder.getTextView(R.id.tv_item_computational_detail_time).setText(data.getTime());
            holder.getTextView(R.id.tv_item_computational_detail_code).setText(data.getCode());
            holder.getTextView(R.id.tv_item_computational_detail_user).setText(data.getName());
        }
    }

    @Override
    public ComputationalDetail getItem(int position) {
        // Position 3 reads data index 2; the header position returns null instead of reading the
        // list.
        return isPositionHeader(position) ? null : super.getItem(getRealPosition(position));

    }

    /**
     * 获取真实位置
     * @param position 当前position
     * @return 真实position
     */
    private int getRealPosition(int position) {
        return position - 1;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still shows the header alone.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isPositionHeader(position) ? 0 : 1;
    }

    @Override
    public boolean isPositionHeader(int position) {
        return position == 0;
    }
}
