/*
 * Shows categories as rows with a name and an image loaded through ImageLoader.
 */
package com.evnenex.banggou.adapter;

import android.content.Context;

import com.evnenex.banggou.R;
import com.evnenex.banggou.bean.Category;
import com.evnenex.banggou.bean.RecyclerHolder;
import com.evnenex.banggou.network.ImageLoader;

import java.util.List;

public class ClassAdapter extends BaseRecyclerAdapter<Category> {

    public ClassAdapter(Context context) {
        super(context);
    }

    public ClassAdapter(Context context, List<Category> data) {
        super(context, data);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, Category data) {
        holder.getTextView(R.id.tv_class_item).setText(data.getName());
        // The same placeholder resource is passed for both placeholder arguments of the loader.
        ImageLoader.getInstance(getContext()).load(holder.getImageView(R.id.iv_class_img), data.getImg(), R.mipmap.ic_placeholder, R.mipmap.ic_placeholder);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_class;
    }
}
