/*
 * Binds the notice detail layout's title, time and web content views to a NotifyDetailFragment's
 * fields by id, and clears them again on unbind.
 */
package com.evnenex.banggou.ui.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnenex.banggou.R;

public class NotifyDetailFragment$$ViewBinder<T extends com.evnenex.banggou.ui.fragment.NotifyDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is looked up as a required view and cast to the field's type, so a layout missing
   * one of these ids fails here rather than leaving a null field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_notify_detail_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_notify_detail_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_notify_detail_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_notify_detail_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.wv_notify_detail_content, "field 'mWvContent'");
    target.mWvContent = finder.castView(view, R.id.wv_notify_detail_content, "field 'mWvContent'");
  }

  /**
   * Nulling the fields lets the fragment's callbacks check mTvTitle to tell whether its views
   * still exist.
   */
  @Override public void unbind(T target) {
    target.mTvTitle = null;
    target.mTvTime = null;
    target.mWvContent = null;
  }
}
