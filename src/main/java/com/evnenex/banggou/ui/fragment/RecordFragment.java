/*
 * Record screen with three tabbed pages of one user's records: all, in progress and announced.
 * Each page is an IndianaRecordFragment for the same user id. initData must read the id from the
 * arguments before initView builds the pages, since each page is created with mUserId.
 */
package com.evnenex.banggou.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;

import com.evnenex.banggou.R;
import com.evnenex.banggou.adapter.BaseFragmentPagerAdapter;
import com.evnenex.banggou.bean.FragmentPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部记录
 */
public class RecordFragment extends BaseFragment {

    public static final String BUNDLE_KEY_USER_ID = "BUNDLE_KEY_USER_ID";
    public static final String BUNDLE_KEY_USER_NAME = "BUNDLE_KEY_USER_NAME";

    private String mUserId;


    @Bind(R.id.tl_record_tabs)
    TabLayout mTlRecordTabs;
    @Bind(R.id.vp_record_pager)
    ViewPager mVpRecordPager;

    @Override
    public int getContentResource() {
        return R.layout.fragment_record;
    }

    @Override
    protected void initData() {
        final Bundle args = getArguments();
        if (args == null) {
            throw new IllegalArgumentException("argument is null in UserFragment");
        }
        mUserId = args.getString(BUNDLE_KEY_USER_ID);
    }

    @Override
    protected void initView(View view) {
        final List<FragmentPager> fragmentPagers = new ArrayList<>();

        fragmentPagers.add(new FragmentPager(IndianaRecordFragment.newInstance(mUserId, IndianaRecordFragment.TYPE_ALL), "全部"));
        fragmentPagers.add(new FragmentPager(IndianaRecordFragment.newInstance(mUserId, IndianaRecordFragment.TYPE_ANNOUNCING), "进行中"));
        fragmentPagers.add(new FragmentPager(IndianaRecordFragment.newInstance(mUserId, IndianaRecordFragment.TYPE_ANNOUNCED), "已揭晓"));
        mVpRecordPager.setAdapter(new BaseFragmentPagerAdapter(getChildFragmentManager(), fragmentPagers));
        // With three pages, a limit of 3 keeps the two hidden pages alive, so switching tabs does
        // not rebuild them.
        mVpRecordPager.setOffscreenPageLimit(3); // 三页面
        // This runs after setAdapter so the tabs are built from the pager's pages.
        mTlRecordTabs.setupWithViewPager(mVpRecordPager);

    }
}
