/*
 * Binds Product items into item_new_product rows. Each row shows the title, a progress bar of num
 * out of value, the value and remaining counts, and an image with a placeholder. Handlers for the
 * add-to-cart and buy buttons are attached once per holder in onCreateViewHolder. When clicked,
 * they look up the item by the holder's layout position, so they stay correct after the holder is
 * rebound to another item. A listener must be set before rows are created: a holder created while
 * a listener is null never gets that button's handler.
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

import java.util.List;

/**
 * 首页 最新揭晓 新品 商品列表
 */
public class NewProductAdapter extends BaseRecyclerAdapter<Product> {

    private OnAddToCartListener mAddToCartListener;
    private OnBuyNowListener mOnBuyNowListener;

    public NewProductAdapter(Context context, List<Product> data) {
        super(context, data);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_new_product;
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerHolder holder = super.onCreateViewHolder(parent, viewType);
        if (mAddToCartListener != null) {
            holder.getView(R.id.btn_item_new_product_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAddToCartListener.addToCart(getItem(holder.getLayoutPosition()));
                }
            });
        }
        if (mOnBuyNowListener != null) {
            holder.getView(R.id.btn_item_new_product_buy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnBuyNowListener.buyNow(getItem(holder.getLayoutPosition()));
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, Product data) {
        holder.getTextView(R.id.tv_item_new_product).setText(data.getTitle());
        final int total = data.getValue();
        final int progress = data.getNum();
        ProgressBar progressBar = holder.getView(R.id.pb_item_new_product);
        // The max is set before the progress so the new progress is not clamped to a smaller
        // earlier max; for example, value 200 and num 150 fills three quarters of the bar.
        progressBar.setMax(total);
        progressBar.setProgress(progress);
        // The people count shown is the item's total value, not its num.
        holder.getTextView(R.id.tv_item_new_product_people_num).setText(String.valueOf(total));
        holder.getTextView(R.id.tv_item_new_product_remain_num).setText(String.valueOf(data.getRemain()));
        ImageLoader.getInstance(getContext()).load(holder.getImageView(R.id.iv_item_new_product),
                data.getImage(), R.mipmap.ic_placeholder, R.mipmap.ic_placeholder);
    }

    public void setAddToCartListener(OnAddToCartListener listener) {
        mAddToCartListener = listener;
    }

    public void setOnBuyNowListener(OnBuyNowListener listener) {
        mOnBuyNowListener = listener;
    }

    public interface OnAddToCartListener {
        void addToCart(Product  product);
    }

    public interface OnBuyNowListener {
        void buyNow(Product product);
    }
}
