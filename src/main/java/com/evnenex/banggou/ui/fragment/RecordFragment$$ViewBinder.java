/*
 * Looks up the record screen's tab layout and pager in the fragment's view by id and stores them
 * in its fields, failing if either view is missing; unbind sets both fields back to null.
 */
package com.evnenex.banggou.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evnenex.banggou.R;

public class RecordFragment$$ViewBinder<T extends com.evnenex.banggou.ui.fragment.RecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tl_record_tabs, "field 'mTlRecordTabs'");
    target.mTlRecordTabs = finder.castView(view, R.id.tl_record_tabs, "field 'mTlRecordTabs'");
    view = finder.findRequiredView(source, R.id.vp_record_pager, "field 'mVpRecordPager'");
    target.mVpRecordPager = finder.castView(view, R.id.vp_record_pager, "field 'mVpRecordPager'");
  }

  @Override public void unbind(T target) {
    target.mTlRecordTabs = null;
    target.mVpRecordPager = null;
  }
}
