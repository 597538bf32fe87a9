/*
 * Shows one user's profile: avatar, name, ID, and a tabbed pager of that user's records. initData
 * reads a serialized UserInfo from the fragment arguments and throws if it is absent. initView
 * then fills the header from that user and builds three child pages, each given the user's ID or
 * the user object. initView reads mUser with no null check, so it depends on initData having
 * already stored it.
 */
package com.evnenex.banggou.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.evnenex.banggou.R;
import com.evnenex.banggou.adapter.BaseFragmentPagerAdapter;
import com.evnenex.banggou.bean.FragmentPager;
import com.evnenex.banggou.bean.UserInfo;
import com.evnenex.banggou.network.ImageLoader;
import com.evnenex.banggou.util.AKLog;

import java.util.ArrayList;
import java.util.List;

public class UserFragment extends BaseFragment{
	/**
	 * Argument key under which callers must put a Serializable UserInfo; initData rejects a bundle
	 * without it.
	 */
	public static final String BUNDLE_KEY_USER = "BUNDLE_KEY_USER";
	private UserInfo mUser;

	@Bind(R.id.iv_user)ImageView mUserImageView;
	@Bind(R.id.tv_user_id)TextView mUserIdTextView;
	@Bind(R.id.tv_user_name)TextView mNameTextView;
	@Bind(R.id.tab_layout)TabLayout mTabLayout;
	@Bind(R.id.vp_user)ViewPager mViewPager;
	@Override
	public int getContentResource() {
		return R.layout.fragment_user;
	}

	@Override
	protected void initData() {
		Bundle bundle = getArguments();
		// The assignment sits inside the condition, so mUser is set only when the bundle exists; a
		// missing bundle or a null value under the key both reach the throw.
		if (null != bundle && null != (mUser = (UserInfo) bundle.getSerializable(BUNDLE_KEY_USER))) {
		} else {
			throw new IllegalArgumentException("argument is null in UserFragment");
		}
		AKLog.d("xxxx", "user: "+mUser);
	}
	
	@Override
	protected void initView(View view) {
		mNameTextView.setText(mUser.getName());
		mUserIdTextView.setText("ID:"+mUser.getId());
		// With an avatar, the URL is loaded and ic_user is passed twice, which stands in for the
		// image while it loads or if loading fails; without an avatar, ic_user is loaded directly.
		if (mUser.hasAvatar()) {
			ImageLoader
					.getInstance(this)
					.load(mUserImageView, mUser.getAvatar(),
							R.mipmap.ic_user,
							R.mipmap.ic_user);
		} else {
			ImageLoader.getInstance(this).load(mUserImageView,
					R.mipmap.ic_user);
		}
		// Page order here fixes tab order: purchase records of all types, then winning records,
		// then this person's shared posts.
		List<FragmentPager> fragmentPager = new ArrayList<>();
		fragmentPager.add(new FragmentPager(IndianaRecordFragment.newInstance(mUser.getId(),IndianaRecordFragment.TYPE_ALL),"夺宝记录"));
		fragmentPager.add(new FragmentPager(WinningRecordFragment.newInstance(mUser.getId()),"中奖记录"));
		fragmentPager.add(new FragmentPager(ShareFragment.getNewInstance(ShareFragment.TYPE_PERSON_SHARE, mUser),"晒单记录"));
		// Uses the child fragment manager so the pages' lifecycle follows this fragment instead of
		// the activity.
		mViewPager.setAdapter(new BaseFragmentPagerAdapter(getChildFragmentManager() , fragmentPager));
		// A limit of 3 with only three pages means no page is ever destroyed when switching tabs.
		mViewPager.setOffscreenPageLimit(3);
		// Links the tabs to the pager so selecting a tab and swiping stay in sync.
		mTabLayout.setupWithViewPager(mViewPager);
	}
}
