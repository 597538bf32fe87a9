/*
 * Binds the search history screen's clear button. bind finds the required view, stores it in
 * mClearButton and forwards debounced clicks to onClear; unbind only nulls the field again.
 */
package com.evnenex.banggou.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnenex.banggou.R;

public class SearchHistoryFragment$$ViewBinder<T extends SearchHistoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes the lookup fail, and the message names both the field and the handler.
    view = (View) finder.findRequiredView(source, R.id.btn_search_history_clear, "field 'mClearButton' and method 'onClear'");
    target.mClearButton = finder.castView(view, R.id.btn_search_history_clear, "field 'mClearButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClear(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mClearButton = null;
  }
}
