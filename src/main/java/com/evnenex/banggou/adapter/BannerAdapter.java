/*
 * Fills each page of a banner pager with the banner's image, using the shared placeholder for both
 * placeholder arguments.
 */
package com.evnenex.banggou.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evnenex.banggou.R;
import com.evnenex.banggou.bean.Banner;
import com.evnenex.banggou.network.ImageLoader;

import java.util.List;

public class BannerAdapter extends BasePagerAdapter<Banner> {
    public BannerAdapter(Context context, List<Banner> data) {
        super(context, data);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_imageview;
    }

    @Override
    public void onBindView(View view, Banner data, int position) {
        // The inflated item_imageview root is cast to ImageView, so that layout's root must be an
        // ImageView.
        ImageLoader.getInstance(getContext()).load((ImageView) view, data.getImg(), R.mipmap.ic_placeholder, R.mipmap.ic_placeholder);
    }
}
