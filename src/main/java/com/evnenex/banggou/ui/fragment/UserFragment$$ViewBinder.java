/*
 * Connects a user-profile fragment to the views in its inflated layout. bind looks up five views
 * by resource ID in source, casts each one and stores it in the matching field of target. unbind
 * sets the same five fields back to null, so bind must run before those fields are used and unbind
 * ends their use.
 */
package com.evnenex.banggou.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnenex.banggou.R;

/**
 * The type parameter lets the same binder serve UserFragment and any subclass, since it only
 * touches the five view fields declared there.
 */
public class UserFragment$$ViewBinder<T extends UserFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails on a missing ID, and the quoted field name is the label used in that
   * failure; castView then converts the found view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_user, "field 'mUserImageView'");
    target.mUserImageView = finder.castView(view, R.id.iv_user, "field 'mUserImageView'");
    view = finder.findRequiredView(source, R.id.tv_user_id, "field 'mUserIdTextView'");
    target.mUserIdTextView = finder.castView(view, R.id.tv_user_id, "field 'mUserIdTextView'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'mNameTextView'");
    target.mNameTextView = finder.castView(view, R.id.tv_user_name, "field 'mNameTextView'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.vp_user, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vp_user, "field 'mViewPager'");
  }

  /**
   * Clears every field that bind set, so the fragment keeps no view references after its view is
   * gone.
   */
  @Override public void unbind(T target) {
    target.mUserImageView = null;
    target.mUserIdTextView = null;
    target.mNameTextView = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
