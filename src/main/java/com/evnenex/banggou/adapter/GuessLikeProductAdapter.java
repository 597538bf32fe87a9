/*
 * Shows suggested products in a grid, each cell sized to an equal share of the screen width by the
 * span count read from resources. Rows bind the name, a badge for ten-RMB products, a fill
 * progress bar and the product image. The cart icon's listener is attached once per holder, at
 * creation.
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
import com.evnenex.banggou.util.AKSystem;
import com.evnenex.banggou.util.AKView;

import java.util.List;

/**
 * 你可能喜欢的商品
 */
public class GuessLikeProductAdapter extends BaseRecyclerAdapter<Product> {

    /**
     * Static, so every instance shares it; each constructor call overwrites it from the span_count
     * resource.
     */
    public static int SPAN_COUNT = 2;

    private OnCartClickListener listener;

    public GuessLikeProductAdapter(Context context, List<Product> data) {
        super(context, data);
        SPAN_COUNT = context.getResources().getInteger(R.integer.span_count);
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerHolder holder = super.onCreateViewHolder(parent, viewType);

        View root = holder.getView(R.id.rl_indiana);
        // A 1080-pixel-wide screen with 2 spans gives each cell 540 pixels.
        int width = AKSystem.getScreenWidth(getContext()) / SPAN_COUNT;
        AKView.updateLayoutParams(root, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 初始化购物车点击事件
        if (listener != null) {
            holder.getView(R.id.iv_item_indiana_soon_cart).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCartClick(getItem(holder.getLayoutPosition()));
                }
            });
        }

        return holder;
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_guess_like_product;
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, Product data) {
        AKView.setViewVisible(holder.getImageView(R.id.iv_tenyuan), data.isTenRMBType());

        holder.getTextView(R.id.tv_indiana_goods).setText(data.getName());

        // Share of the value already filled: num 30 of value 120 gives 25, truncated to an int.
        int progress = (int) ((float) data.getNum() / (float) data.getValue() * 100);
        ProgressBar progressBar = holder.getView(R.id.pb_indiana);
        progressBar.setProgress(progress);
        progressBar.setMax(100);

        ImageLoader.getInstance(getContext()).load(holder.getImageView(R.id.iv_indiana_goods),
                data.getImage(), R.mipmap.ic_placeholder, R.mipmap.ic_placeholder);
    }

    // 设置购物车点击事件的监听
    public void setOnCartClickListener(OnCartClickListener listener) {
        this.listener = listener;
    }

    // 购物车即将上架点击事件
    public interface OnCartClickListener{
        void onCartClick(Product product);
    }
}
