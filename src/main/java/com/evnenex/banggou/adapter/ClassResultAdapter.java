/*
 * Lists the products of a category. Each row has an image, a title, a ten-yuan badge, a progress
 * bar of places taken and the total and remaining counts. An add button hands the row's product to
 * the OnAddToCartListener. The add handler exists only if the listener was set before the holders
 * were created.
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
 * 分类结果
 */
public class ClassResultAdapter extends BaseRecyclerAdapter<Product> {

    private OnAddToCartListener mAddToCartListener;

    public ClassResultAdapter(Context context) {
        super(context);
    }

    public ClassResultAdapter(Context context, List<Product> data) {
        super(context, data);
    }

    public ClassResultAdapter(Context context, Collection<? extends Product> collection) {
        super(context, collection);
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerHolder holder = super.onCreateViewHolder(parent, viewType);
        // Setting the listener after rows are created leaves those rows without a click handler.
        if (mAddToCartListener != null) {
            holder.getView(R.id.btn_item_class_product_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is resolved at click time, so a recycled holder adds the
                    // product it shows now.
                    mAddToCartListener.addToCart(getItem(holder.getLayoutPosition()));
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, Product data) {
        // A null item is skipped, and the row keeps its previous content.
        if (data != null) {
            if (data.isTenRMBType()){
                AKView.setViewVisible(holder.getImageView(R.id.iv_tenyuan),true);
            } else {
                AKView.setViewVisible(holder.getImageView(R.id.iv_tenyuan),false);
            }
            holder.getTextView(R.id.tv_item_class_product).setText(data.getTitle());
            int max = data.getValue();
            // Places taken is value minus remain. For example, value 50 with remain 20 gives
            // progress 30 of max 50.
            int progress = data.getValue() - data.getRemain();
            ProgressBar progressBar = holder.getView(R.id.pb_item_class_product);
            progressBar.setMax(max);
            progressBar.setProgress(progress);
            // + "" turns the int into text. setText with an int would look up a string resource
            // with that id.
            holder.getTextView(R.id.tv_item_class_product_people_num).setText(data.getValue() + "");
            holder.getTextView(R.id.tv_item_class_product_remain_num).setText(data.getRemain() + "");
            ImageLoader.getInstance(getContext()).load(holder.getImageView(R.id.iv_item_class_product), data.getImage(), R.mipmap.ic_placeholder, R.mipmap.ic_placeholder);
        }
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_class_product;
    }

    public void setAddToCartListener(OnAddToCartListener mAddToCartListener) {
        this.mAddToCartListener = mAddToCartListener;
    }

    public interface OnAddToCartListener {
        void addToCart(Product product);
    }
}
