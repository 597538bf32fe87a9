package com.evnenex.banggou.bean;

import android.support.v4.app.Fragment;

/**
 * A page of a tabbed pager: its fragment and tab title.
 */
public class FragmentPager {

    private final Fragment fragment;
    private final String title;

    public FragmentPager(Fragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getTitle() {
        return title;
    }
}
