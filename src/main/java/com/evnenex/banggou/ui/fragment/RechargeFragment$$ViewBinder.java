/*
 * Binds the recharge screen's views to the fragment. Each required view is looked up in the source
 * by id, and three of them are cast and stored in the fragment's fields. The five amount cells and
 * the custom-amount field send their clicks to onClick, and the confirm button sends its clicks to
 * toCharge. All of these listeners are debounced. unbind clears only the three fields and leaves
 * the click listeners on the views.
 */
package com.evnenex.banggou.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnenex.banggou.R;

public class RechargeFragment$$ViewBinder<T extends com.evnenex.banggou.ui.fragment.RechargeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method. A missing view then reports which
    // binding needed it, because findRequiredView fails instead of returning null.
    view = finder.findRequiredView(source, R.id.tv_recharge_grid_1, "field 'mTextView1' and method 'onClick'");
    target.mTextView1 = finder.castView(view, R.id.tv_recharge_grid_1, "field 'mTextView1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_recharge_grid_other, "field 'mEtOther' and method 'onClick'");
    target.mEtOther = finder.castView(view, R.id.et_recharge_grid_other, "field 'mEtOther'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rg_checkout_pay_method, "field 'mRadioGroup'");
    target.mRadioGroup = finder.castView(view, R.id.rg_checkout_pay_method, "field 'mRadioGroup'");
    // Grid cells 2 to 5 have no field on the fragment, so they are looked up only to attach the
    // click listener.
    view = finder.findRequiredView(source, R.id.tv_recharge_grid_2, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_recharge_grid_3, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_recharge_grid_4, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_recharge_grid_5, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_recharge_confirm, "method 'toCharge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCharge(p0);
      }
    });
  }

  /**
   * Nulling the fields lets the fragment drop its view references once its view is gone; listeners
   * attached in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.mTextView1 = null;
    target.mEtOther = null;
    target.mRadioGroup = null;
  }
}
