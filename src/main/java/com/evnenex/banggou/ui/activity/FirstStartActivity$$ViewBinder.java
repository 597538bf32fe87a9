/*
 * Butter Knife binder that fills FirstStartActivity's view pager and button fields from the
 * inflated layout and clears them on unbind.
 */
package com.evnenex.banggou.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.evnenex.banggou.R;

// Generated code from Butter Knife. Do not modify!
public class FirstStartActivity$$ViewBinder<T extends FirstStartActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description if the id is absent, so the layout
    // must contain both views.
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.btn_first_start, "field 'mButton'");
    target.mButton = finder.castView(view, R.id.btn_first_start, "field 'mButton'");
  }

  /**
   * Only field references are cleared; the views themselves are left as they are.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mButton = null;
  }
}
