/*
 * Connects a ShoppingCartFragment to its layout through ButterKnife. bind looks up each view by id
 * in source, casts it into the matching fragment field, and attaches debounced click listeners
 * that forward taps to checkAll, onCheckout, delete and goShopping. unbind nulls the same ten
 * fields. The fragment's bound fields stay null until bind has run on an inflated layout, so any
 * fragment code that reads them depends on that order.
 */
package com.evnenex.banggou.ui.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnenex.banggou.R;
import com.evnenex.banggou.widget.AdapterLinearLayout;
import com.evnenex.banggou.widget.EmptyRecyclerView;

/**
 * T is bounded by ShoppingCartFragment so the binder can write the fragment's package-private
 * fields directly, which works only because both classes share this package.
 */
public class ShoppingCartFragment$$ViewBinder<T extends ShoppingCartFragment>
    implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which fails instead of returning null when an id is absent
   * from source. The quoted description names the field or method in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.ll_cart_empty, "field 'mLLEmptyLayout'");
    target.mLLEmptyLayout = finder.castView(view, R.id.ll_cart_empty, "field 'mLLEmptyLayout'");
    view = finder.findRequiredView(source, R.id.rl_shopping_cart_edit, "field 'mEditLayout'");
    target.mEditLayout = finder.castView(view, R.id.rl_shopping_cart_edit, "field 'mEditLayout'");
    view = finder.findRequiredView(source, R.id.rl_shopping_cart_checkout, "field 'mCheckoutLayout'");
    target.mCheckoutLayout = finder.castView(view, R.id.rl_shopping_cart_checkout, "field 'mCheckoutLayout'");
    view = finder.findRequiredView(source, R.id.tv_shopping_cart_product_count, "field 'mTvProductCount'");
    target.mTvProductCount = finder.castView(view, R.id.tv_shopping_cart_product_count, "field 'mTvProductCount'");
    view = finder.findRequiredView(source, R.id.tv_shopping_cart_amount, "field 'mTvCartAmount'");
    target.mTvCartAmount = finder.castView(view, R.id.tv_shopping_cart_amount, "field 'mTvCartAmount'");
    // The check-all box is both stored and wired to a listener. A CheckBox toggles itself before
    // its click listener runs, so checkAll sees the new checked state.
    view = finder.findRequiredView(source, R.id.cb_shopping_cart_check_all, "field 'mCbCheckAll' and method 'checkAll'");
    target.mCbCheckAll = finder.castView(view, R.id.cb_shopping_cart_check_all, "field 'mCbCheckAll'");
    // DebouncingOnClickListener drops further clicks until the main thread runs its re-enable
    // post, so a fast double tap reaches the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.checkAll(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_shopping_cart_edit_count, "field 'mTvEditCount'");
    target.mTvEditCount = finder.castView(view, R.id.tv_shopping_cart_edit_count, "field 'mTvEditCount'");
    view = finder.findRequiredView(source, R.id.recycler_view_like, "field 'mLikeLayout'");
    target.mLikeLayout = finder.castView(view, R.id.recycler_view_like, "field 'mLikeLayout'");
    // rootView is kept as a plain View with no cast because initData only needs it to attach the
    // input-status listener.
    view = finder.findRequiredView(source, R.id.cart_root_view, "field 'rootView'");
    target.rootView = view;
    // The checkout button gets a listener but no field, which is why unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.btn_shopping_cart, "method 'onCheckout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCheckout();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_shopping_cart_delete, "method 'delete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.delete(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_cart_go_shopping, "method 'goShopping'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goShopping(p0);
      }
    });
  }

  /**
   * Only fields are cleared; click listeners stay on the views. The fragment's null checks on
   * mRecyclerView and mLikeLayout cover network callbacks that arrive after this.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mLLEmptyLayout = null;
    target.mEditLayout = null;
    target.mCheckoutLayout = null;
    target.mTvProductCount = null;
    target.mTvCartAmount = null;
    target.mCbCheckAll = null;
    target.mTvEditCount = null;
    target.mLikeLayout = null;
    target.rootView = null;
  }
}
