/*
 * Binds four views of the calculation-detail fragment and routes clicks on the record row to
 * showComputationalDetail. The click goes through ButterKnife's debouncing listener, which ignores
 * repeated clicks in quick succession. unbind nulls the four view fields but leaves the click
 * listener on the row view.
 */
package com.evnenex.banggou.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnenex.banggou.R;

public class ComputationalDetailFragment$$ViewBinder<T extends com.evnenex.banggou.ui.fragment.ComputationalDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_computational_detail_expand, "field 'mTvExpand'");
    target.mTvExpand = finder.castView(view, R.id.tv_computational_detail_expand, "field 'mTvExpand'");
    view = finder.findRequiredView(source, R.id.all_computational_detail_codes, "field 'mAllCodeLinear'");
    target.mAllCodeLinear = finder.castView(view, R.id.all_computational_detail_codes, "field 'mAllCodeLinear'");
    view = finder.findRequiredView(source, R.id.tv_computational_detail_number_a, "field 'mTvNumberA'");
    target.mTvNumberA = finder.castView(view, R.id.tv_computational_detail_number_a, "field 'mTvNumberA'");
    view = finder.findRequiredView(source, R.id.tv_computational_detail_lucky_code, "field 'mTvLuckyCode'");
    target.mTvLuckyCode = finder.castView(view, R.id.tv_computational_detail_lucky_code, "field 'mTvLuckyCode'");
    // The row is looked up only to attach the listener. No field keeps it, so unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.ll_computational_detail_record, "method 'showComputationalDetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showComputationalDetail();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTvExpand = null;
    target.mAllCodeLinear = null;
    target.mTvNumberA = null;
    target.mTvLuckyCode = null;
  }
}
