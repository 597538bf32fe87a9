/*
 * Lists products, each row with an image, a name, a ten-yuan badge, a progress bar of places taken
 * and the remaining and total counts. A buy icon hands the row's product to the AddToCartListener.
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

import java.util.List;

public class AllProductAdapter extends BaseRecyclerAdapter<Product> {

    private AddToCartListener mCartListener;

    public AllProductAdapter(Context context) {
        super(context);
    }

    public AllProductAdapter(Context context, List<Product> data) {
        super(context, data);
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerHolder holder = super.onCreateViewHolder(parent, viewType);

        // The click handler is attached only if a listener is already set when the holder is
        // created. Setting the listener later has no effect on holders that already exist.
        if (mCartListener != null) {
            holder.getView(R.id.iv_item_product_buy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so a recycled holder adds the product it
                    // currently shows.
                    mCartListener.addToCart(getItem(holder.getLayoutPosition()));
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, Product data) {
        // A null item is skipped, and the row keeps what it last showed.
        if (data != null) {
            if (data.isTenRMBType()){
                AKView.setViewVisible(holder.getImageView(R.id.iv_tenyuan),true);
            } else {
                AKView.setViewVisible(holder.getImageView(R.id.iv_tenyuan),false);
            }
            ProgressBar progressBar = holder.getView(R.id.pb_item_product);
            // Progress is the number of places taken, value minus remain. For example, value 100
            // with remain 30 fills 70 of 100.
            progressBar.setMax(data.getValue());
            progressBar.setProgress(data.getValue() - data.getRemain());
            holder.getTextView(R.id.tv_item_product).setText(data.getName());
            // The ""+ turns the int into text. setText with an int argument would treat it as a
            // string resource id.
            holder.getTextView(R.id.tv_indianan_record_participation_num).setText(""+data.getRemain());
            holder.getTextView(R.id.tv_item_product_people_num).setText(""+data.getValue());

            ImageLoader.getInstance(getContext()).load(holder.getImageView(R.id.iv_item_product), data.getImage(), R.mipmap.ic_placeholder, R.mipmap.ic_placeholder);
        }
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_product;
    }

    public void setCartListener(AddToCartListener cartListener) {
        this.mCartListener = cartListener;
    }

    public interface AddToCartListener {
        void addToCart(Product product);
    }
}
