/*
 * Lists Share records with the product image, a ten-yuan badge, and the product name with its 期号
 * number on a second line. Each row has a publish button whose tap passes that row's Share to
 * toPublishShareListener. The listener is read only when a holder is created, so it must be set
 * before rows are created; holders created earlier get no click handler.
 */
package com.evnenex.banggou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evnenex.banggou.R;
import com.evnenex.banggou.bean.RecyclerHolder;
import com.evnenex.banggou.bean.Share;
import com.evnenex.banggou.network.ImageLoader;
import com.evnenex.banggou.util.AKView;

import java.util.Collection;
import java.util.List;

public class UnshareAdapter extends BaseRecyclerAdapter<Share> {

    private toPublishShareListener mPublishShareListener;

    public UnshareAdapter(Context context) {
        super(context);
    }

    public UnshareAdapter(Context context, List<Share> data) {
        super(context, data);
    }

    public UnshareAdapter(Context context, Collection<? extends Share> collection) {
        super(context, collection);
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final RecyclerHolder holder = super.onCreateViewHolder(parent, viewType);

        // A null listener leaves the publish button without a click handler for every row created
        // while it is null.
        if (mPublishShareListener != null) {
            holder.getView(R.id.btn_unshare_publish).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is looked up at tap time by the holder's current position, so a
                    // recycled holder publishes the record it is showing now.
                    mPublishShareListener.toPublish(getItem(holder.getLayoutPosition()));
                }
            });
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, Share data) {
        AKView.setViewVisible(holder.getImageView(R.id.iv_tenyuan), data.isTenYuanProduct());
        holder.getTextView(R.id.tv_unshare_name)
                .setText(data.getProductName() + " \n期号：" + data.getTimes());
        ImageLoader.getInstance(getContext())
                .load(holder.getImageView(R.id.iv_unshare_img),
                        data.getGimg(),
                        R.mipmap.ic_placeholder,
                        R.mipmap.ic_placeholder);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_unshare;
    }

    public interface toPublishShareListener {
        void toPublish(Share shareRequest);
    }

    public void setPublishShareListener(toPublishShareListener publishShareListener) {
        this.mPublishShareListener = publishShareListener;
    }
}
