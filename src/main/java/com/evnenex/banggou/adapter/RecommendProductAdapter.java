/*
 * Shows recommended products in a grid whose column count comes from the span_count integer
 * resource. Each cell is sized to a share of the screen width and shows the name, image and a
 * percentage of num over value. A tap on the cart icon passes the item at the holder's current
 * position to the listener. This works only for holders created after the listener is set.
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
 * 首页 推荐 列表 的RecyclerView的适配器
 */
public class RecommendProductAdapter extends BaseRecyclerAdapter<Product> {

    /**
     * Static and overwritten by every constructor call, so all instances share the last resource
     * value read; 2 holds only until the first construction.
     */
    public static int SPAN_COUNT = 2;
    private OnCartClickListener listener;

    public RecommendProductAdapter(Context context, List<Product> data) {
        super(context, data);
        SPAN_COUNT = context.getResources().getInteger(R.integer.span_count);
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerHolder holder = super.onCreateViewHolder(parent, viewType);
        View view = holder.getView(R.id.rl_indiana);
        // Each cell is an equal share of the screen width; for example, a width of 1080 with 2
        // spans gives 540, and the height follows the content.
        int width = AKSystem.getScreenWidth(getContext()) / SPAN_COUNT;
        AKView.updateLayoutParams(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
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
        return R.layout.item_recommend_product;
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, Product data) {
        holder.getTextView(R.id.tv_indiana_goods).setText(data.getName());
        final float value = data.getValue();
        final float num = data.getNum();
        // Float division keeps the fraction: num 30 of value 120 gives 25, and the int cast
        // truncates, so 33.9 shows as 33. A value of 0 gives NaN or infinity, which the cast turns
        // into 0 or Integer.MAX_VALUE.
        int percent = (int) ((num / value) * 100f);
        holder.getTextView(R.id.tv_indiana_progress).setText(percent + "%");
        ProgressBar pb = holder.getView(R.id.pb_indiana);
        pb.setProgress(percent);
        pb.setMax(100);
        ImageLoader.getInstance(getContext()).load(holder.getImageView(R.id.iv_indiana_goods),
                data.getImage(), R.mipmap.ic_placeholder, R.mipmap.ic_placeholder);
    }

    public void setOnCartClickListener(OnCartClickListener listener) {
        this.listener = listener;
    }

    public interface OnCartClickListener {
        void onCartClick(Product product);
    }
}
