/*
 * Pages through image URLs for product details, using item_imageview for each page, whose root
 * view is cast to an ImageView.
 */
package com.evnenex.banggou.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evnenex.banggou.R;
import com.evnenex.banggou.network.ImageLoader;

import java.util.List;

/**
 * 商品详情的图片展示
 */
public class ProductDetailAdapter extends BasePagerAdapter<String> {

    public ProductDetailAdapter(Context context, List<String> data) {
        super(context, data);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_imageview;
    }

    @Override
    public void onBindView(View view, String data, int position) {
        ImageView iv = (ImageView) view;
        // FIT_CENTER keeps the whole image visible inside the page, scaled to fit without
        // cropping.
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.getInstance(getContext()).load(iv, data, R.mipmap.ic_placeholder,
                R.mipmap.ic_placeholder);
    }
}
