/*
 * A page indicator bound to a ViewPager, optionally at a start position, that also listens to page
 * changes, takes another page-change listener, and refreshes on adapter changes.
 */
package com.evnenex.banggou.interf;

import android.support.v4.view.ViewPager;

/**
 * 自定义分页接口
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);


    /**
     * adapter内容有变化是调用
     */
    void notifyDataSetChanged();
}
