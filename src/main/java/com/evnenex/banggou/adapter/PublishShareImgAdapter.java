/*
 * Shows the image slots of a share being written: each string item is an image path or URL, and an
 * empty string marks the add slot. An empty item shows the add icon, which calls onAdd when
 * tapped. A filled item loads its image and shows a delete icon, which calls onDel with the row's
 * position. Clicks reach the listener given to setImgsClickListener and do nothing while it is
 * null.
 */
package com.evnenex.banggou.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evnenex.banggou.R;
import com.evnenex.banggou.bean.RecyclerHolder;
import com.evnenex.banggou.network.ImageLoader;
import com.evnenex.banggou.util.AKString;

import java.util.Collection;
import java.util.List;

/**
 * 提交晒单时 图片的展示
 */
public class PublishShareImgAdapter extends BaseRecyclerAdapter<String> {

    private final int MAX_PIC_NUM = 6;
    private OnImageClickListener mImgsClickListener;

    public PublishShareImgAdapter(Context context) {
        super(context);
    }

    public PublishShareImgAdapter(Context context, Collection<? extends String> data) {
        super(context, data);
    }

    public PublishShareImgAdapter(Context context, List<String> data) {
        super(context, data);
    }

    @Override
    public void onBindViewHolder(final RecyclerHolder holder, final String data) {
        ImageView ivImg = holder.getView(R.id.iv_item_publish_img);
        ImageView ivDel = holder.getView(R.id.iv_item_publish_del);

        if (AKString.isEmpty(data)) {
            ivImg.setImageResource(R.mipmap.ic_add_img);
            ivImg.clearColorFilter();
            ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mImgsClickListener != null) {
                        mImgsClickListener.onAdd();
                    }
                }
            });
            ivDel.setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance(getContext()).load(ivImg, data);
            // The add handler is removed and the delete icon made visible because a recycled
            // holder may have shown the add slot before.
            ivImg.setOnClickListener(null);
            ivDel.setVisibility(View.VISIBLE);
            ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mImgsClickListener != null) {
                        // The position is read when tapped, not when bound, so a delete after
                        // earlier removals still points at the right row.
                        mImgsClickListener.onDel(holder.getLayoutPosition());
                    }
                }
            });
        }
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_publish_share;
    }

    public void setImgsClickListener(OnImageClickListener listener) {
        mImgsClickListener = listener;
    }

    public interface OnImageClickListener {
        void onAdd();
        void onDel(int position);
    }
}
