/*
 * Butter Knife binder for MainActivity: it stores the root view in the rootview field and routes
 * clicks on all five tab views to onTabClick. Each tab gets its own DebouncingOnClickListener,
 * which passes the clicked view straight through doClick. Unbind clears only the rootview field;
 * the listeners stay attached to the views.
 */
package com.evnenex.banggou.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnenex.banggou.R;

// Generated code from Butter Knife. Do not modify!
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup: a missing id makes bind fail, quoting the field or method description in
    // the error.
    view = finder.findRequiredView(source, R.id.main_root_view, "field 'rootview'");
    target.rootview = view;
    view = finder.findRequiredView(source, R.id.tv_main_tab_indiana, "method 'onTabClick'");
    // target is declared final so the anonymous listener can call onTabClick on it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    // Every tab id must be present in the layout, because each lookup here is required.
    view = finder.findRequiredView(source, R.id.tv_main_tab_announce, "method 'onTabClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_main_tab_product, "method 'onTabClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_main_tab_cart, "method 'onTabClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_main_tab_my, "method 'onTabClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.rootview = null;
  }
}
