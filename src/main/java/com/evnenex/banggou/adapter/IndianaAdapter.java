/*
 * Lists products as cards, with an optional header view at position 0. When the header is set,
 * getItemCount adds one, getItem shifts positions back by one, and the header gets view type 0.
 * For that type onCreateViewHolder wraps the given header view instead of inflating a card. Cards
 * show name, fill percentage, progress bar and image, and a cart button reports to
 * OnCartClickListener.
 */
package com.evnenex.banggou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.evnenex.banggou.R;
import com.evnenex.banggou.bean.Product;
import com.evnenex.banggou.bean.RecyclerHolder;
import com.evnenex.banggou.network.ImageLoader;
import com.evnenex.banggou.util.AKView;

import java.util.Collection;
import java.util.List;

/**
 * 夺宝的R适配器
 * 有无头布局的区别
 */
public class IndianaAdapter extends BaseRecyclerAdapter<Product> {
    // 购物车点击事件的接口
    private OnCartClickListener listener;

    /**
     * Every count and lookup reads mHeaderView, so setting it shifts the cards down by one; the
     * insert notice at 0 tells the RecyclerView about the new first row.
     */
    public void setHeaderView(View headerView) {
        this.mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    private View mHeaderView;

    public IndianaAdapter(Context context) {
        super(context);
    }

    public IndianaAdapter(Context context, List<Product> data) {
        super(context, data);
    }

    public IndianaAdapter(Context context, View header, List<Product> data) {
        super(context, data);
        mHeaderView = header;
    }

    public IndianaAdapter(Context context, Collection<? extends Product> collection) {
        super(context, collection);
    }

    @Override
    public int getItemViewType(int position) {
        return isPositionHeader(position) ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // Without a header the count and positions equal the data list's.
        return mHeaderView != null ? super.getItemCount() + 1 : super.getItemCount();
    }

    @Override
    public Product getItem(int position) {
        // With a header, position 4 reads product index 3; without one it reads index 4.
        return isPositionHeader(position) ? null : super.getItem(mHeaderView != null ? position - 1 : position);
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header reuses the single view given to the adapter rather than a fresh inflation.
        return viewType == 0 ? new RecyclerHolder(mHeaderView, parent)
                : super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, Product data) {
        // getItem returns null for the header position, so a null product is skipped entirely.
        if (data != null) {
            if (data.isTenRMBType()) {
                AKView.setViewVisible(holder.getImageView(R.id.iv_tenyuan), true);
            } else {
                AKView.setViewVisible(holder.getImageView(R.id.iv_tenyuan), false);
            }

            if (!isPositionHeader(holder.getLayoutPosition())) {
                holder.getTextView(R.id.tv_indiana_goods).setText(data.getName());
                // Filled share from value minus remaining: value 200 with 50 remaining gives
                // 150/200, or 75 percent.
                int progress = (int) ((float) (data.getValue() - data.getRemain()) / (float) data.getValue() * 100);
                holder.getTextView(R.id.tv_indiana_progress).setText(progress + "%");

                ProgressBar progressBar = holder.getView(R.id.pb_indiana);
                progressBar.setMax(100);
                progressBar.setProgress(progress);

                ImageLoader.getInstance(getContext()).load(holder.getImageView(R.id.iv_indiana_goods),
                        data.getImage(), R.mipmap.ic_placeholder, R.mipmap.ic_placeholder);

                // 初始化购物车点击事件
                if (listener != null) {
                    holder.getView(R.id.iv_item_indiana_soon_cart).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position passed counts the header, so with a header the first
                            // product reports 1.
                            listener.onCartClick(getItem(holder.getLayoutPosition()), holder.getLayoutPosition());
                        }
                    });
                }
            }
        }
    }

    @Override
    public boolean isPositionHeader(int position) {
        return mHeaderView != null && position == 0;
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_recommend_product;
    }

    // 设置购物车点击事件的监听
    public void setOnCartClickListener(OnCartClickListener listener) {
        this.listener = listener;
    }

    // 购物车即将上架点击事件
    public interface OnCartClickListener{
        void onCartClick(Product product, int position);
    }
}
