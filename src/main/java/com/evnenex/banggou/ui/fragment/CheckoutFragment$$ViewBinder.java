/*
 * Connects CheckoutFragment to its layout. bind looks up each view by id in source, casts it into
 * the matching target field, and attaches click handlers that forward to the fragment's
 * managerOrderList and toCheckout methods. unbind later drops the field references.
 * findRequiredView fails with the quoted description when an id is absent from the layout, so
 * every id listed here must exist in the layout the fragment inflates.
 */
package com.evnenex.banggou.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnenex.banggou.R;

public class CheckoutFragment$$ViewBinder<T extends com.evnenex.banggou.ui.fragment.CheckoutFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_checkout_order_list, "field 'mOrderLinearLayout' and method 'managerOrderList'");
    target.mOrderLinearLayout = finder.castView(view, R.id.ll_checkout_order_list, "field 'mOrderLinearLayout'");
    // The order-list header is both stored in a field and made clickable; the
    // DebouncingOnClickListener forwards each accepted tap to managerOrderList with the clicked
    // view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.managerOrderList(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.all_checkout_order_list, "field 'mOrderViews'");
    target.mOrderViews = finder.castView(view, R.id.all_checkout_order_list, "field 'mOrderViews'");
    view = finder.findRequiredView(source, R.id.rg_checkout_pay_method, "field 'mPayMethodGroup'");
    target.mPayMethodGroup = finder.castView(view, R.id.rg_checkout_pay_method, "field 'mPayMethodGroup'");
    view = finder.findRequiredView(source, R.id.tv_checkout_order_total_prince, "field 'mTvOrderTotalPrice'");
    target.mTvOrderTotalPrice = finder.castView(view, R.id.tv_checkout_order_total_prince, "field 'mTvOrderTotalPrice'");
    view = finder.findRequiredView(source, R.id.tv_checkout_total_prince, "field 'mTvTotalPrice'");
    target.mTvTotalPrice = finder.castView(view, R.id.tv_checkout_total_prince, "field 'mTvTotalPrice'");
    // The confirm button only gets a listener and is never stored in a field, which is why unbind
    // has no line for it.
    view = finder.findRequiredView(source, R.id.btn_checkout_confirm, "method 'toCheckout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCheckout(p0);
      }
    });
  }

  /**
   * Only the five stored views are released; the listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mOrderLinearLayout = null;
    target.mOrderViews = null;
    target.mPayMethodGroup = null;
    target.mTvOrderTotalPrice = null;
    target.mTvTotalPrice = null;
  }
}
