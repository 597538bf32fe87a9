/*
 * Binds MyShareFragment's two list containers by id, failing at bind time if the layout lacks
 * either, and unbind nulls both fields again. No click listeners are attached here, since taps are
 * handled by the adapters MyShareFragment sets on these layouts.
 */
package com.evnenex.banggou.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evnenex.banggou.R;
import com.evnenex.banggou.widget.AdapterLinearLayout;

public class MyShareFragment$$ViewBinder<T extends com.evnenex.banggou.ui.fragment.MyShareFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.all_unshare_layout, "field 'mAllUnshareLayout'");
    target.mAllUnshareLayout = finder.castView(view, R.id.all_unshare_layout, "field 'mAllUnshareLayout'");
    view = finder.findRequiredView(source, R.id.all_share_layout, "field 'mAllShareLayout'");
    target.mAllShareLayout = finder.castView(view, R.id.all_share_layout, "field 'mAllShareLayout'");
  }

  @Override public void unbind(T target) {
    target.mAllUnshareLayout = null;
    target.mAllShareLayout = null;
  }
}
