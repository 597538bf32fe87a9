/*
 * Supplies a fragment pager with fragments and page titles from a list of FragmentPager entries.
 * Being a FragmentStatePagerAdapter, it may destroy off-screen fragments and keep only their saved
 * state.
 */
package com.evnenex.banggou.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.evnenex.banggou.bean.FragmentPager;

import java.util.List;

public class BaseFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private List<FragmentPager> mFragmentList;
    public BaseFragmentPagerAdapter(FragmentManager fm, List<FragmentPager> list) {
        super(fm);
        mFragmentList = list;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null list gives a count of 0, so the pager never asks for titles or items.
        return mFragmentList == null ? null : mFragmentList.get(position).getTitle();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList == null ? null : mFragmentList.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return mFragmentList == null ? 0 : mFragmentList.size();
    }
}
