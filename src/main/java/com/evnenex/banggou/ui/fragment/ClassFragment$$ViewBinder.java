/*
 * Wires ClassFragment's list and swipe-refresh fields to their views by id, and sends clicks on
 * tv_class_all to the fragment's onClick through a DebouncingOnClickListener; unbind clears both
 * fields. A missing id fails the bind with the quoted description.
 */
package com.evnenex.banggou.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnenex.banggou.R;

public class ClassFragment$$ViewBinder<T extends com.evnenex.banggou.ui.fragment.ClassFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.all_class_list, "field 'mAllClassList'");
    target.mAllClassList = finder.castView(view, R.id.all_class_list, "field 'mAllClassList'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    // tv_class_all is given only a listener and is never stored, so unbind leaves it alone.
    view = finder.findRequiredView(source, R.id.tv_class_all, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mAllClassList = null;
    target.mSwipeRefreshLayout = null;
  }
}
