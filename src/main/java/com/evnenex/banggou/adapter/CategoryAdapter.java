/*
 * Shows category names in a list with one row marked selected, so the selected row can be styled
 * through the view's selected state.
 */
package com.evnenex.banggou.adapter;

import android.content.Context;
import android.widget.TextView;

import com.evnenex.banggou.R;
import com.evnenex.banggou.bean.Category;
import com.evnenex.banggou.bean.RecyclerHolder;

import java.util.List;

public class CategoryAdapter extends BaseRecyclerAdapter<Category> {

    /**
     * Starts at 0, so the first category is highlighted before any choice is made.
     */
    private int nowSelectedPosition = 0;

    public CategoryAdapter(Context context, List<Category> data) {
        super(context, data);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_category;
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, Category data) {
        TextView textView = holder.getTextView(R.id.tv_item_category);
        textView.setText(data.getName());
        // Selection is set on every bind, because recycled rows would otherwise keep an old
        // highlight.
        if (holder.getLayoutPosition() == nowSelectedPosition) {
            textView.setSelected(true);
        } else {
            textView.setSelected(false);
        }
    }

    public void setNowSelectedPosition(int position) {
        // Positions at or past the item count are ignored, and so is reselecting the same
        // position. For example, with 5 items, 5 is ignored. A negative value passes the check,
        // and then no row is highlighted.
        if (position < getItemCount() && position != nowSelectedPosition) {
            nowSelectedPosition = position;
            notifyDataSetChanged();
        }
    }
}
