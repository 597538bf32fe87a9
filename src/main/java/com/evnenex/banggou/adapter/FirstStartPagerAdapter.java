/*
 * Fills each first-launch pager page with one bundled drawable. The list holds resource ids, each
 * page inflates the single-image layout, and the image loader puts that page's id into it.
 */
package com.evnenex.banggou.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evnenex.banggou.R;
import com.evnenex.banggou.network.ImageLoader;

import java.util.List;

/**
 * 第一次启动应用的ViewPager适配器
 */
public class FirstStartPagerAdapter extends BasePagerAdapter<Integer> {

    public FirstStartPagerAdapter(Context context, List<Integer> data) {
        super(context, data);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_imageview;
    }

    @Override
    public void onBindView(View view, Integer res, int position) {
        ImageLoader.getInstance(getContext()).load((ImageView) view, res.intValue());
    }
}
