/*
 * Lists the cart entries of a checkout order, each row showing the item name and its count of
 * entries.
 */
package com.evnenex.banggou.adapter;

import android.content.Context;

import com.evnenex.banggou.R;
import com.evnenex.banggou.bean.Cart;
import com.evnenex.banggou.bean.RecyclerHolder;

import java.util.Collection;
import java.util.List;

public class CheckoutListAdapter extends BaseRecyclerAdapter<Cart> {
    public CheckoutListAdapter(Context context) {
        super(context);
    }

    public CheckoutListAdapter(Context context, List<Cart> data) {
        super(context, data);
    }

    public CheckoutListAdapter(Context context, Collection<? extends Cart> collection) {
        super(context, collection);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, Cart data) {
        holder.getTextView(R.id.tv_checkout_order_name).setText(data.getName());
        // The count is shown with the suffix "人次"; the concatenation also turns the number into
        // text.
        holder.getTextView(R.id.tv_checkout_order_number).setText(data.getNum() + "人次");
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_checkout_order_list;
    }
}
