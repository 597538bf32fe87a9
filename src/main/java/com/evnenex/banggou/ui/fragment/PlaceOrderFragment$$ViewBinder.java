/*
 * Connects a PlaceOrderFragment to its inflated layout. bind looks up each view by resource ID in
 * source, casts it to the type of the target's field and stores it, and attaches click handlers
 * that forward to the fragment's methods. unbind clears the same fifteen view fields afterwards.
 * The fragment's bound fields must be non-private so these direct assignments compile, and bind
 * must run before any fragment code reads those fields.
 */
package com.evnenex.banggou.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnenex.banggou.R;

public class PlaceOrderFragment$$ViewBinder<T extends PlaceOrderFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws an exception naming the quoted description when an ID is absent from
   * source, so the layout must contain every view listed here; castView reuses the same
   * description if the view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_place_order_product, "field 'mProductImageView'");
    target.mProductImageView = finder.castView(view, R.id.iv_place_order_product, "field 'mProductImageView'");
    view = finder.findRequiredView(source, R.id.tv_place_order_product, "field 'mProductTextView'");
    target.mProductTextView = finder.castView(view, R.id.tv_place_order_product, "field 'mProductTextView'");
    view = finder.findRequiredView(source, R.id.tv_place_order_people_num, "field 'mTotalPeopleTextView'");
    target.mTotalPeopleTextView = finder.castView(view, R.id.tv_place_order_people_num, "field 'mTotalPeopleTextView'");
    view = finder.findRequiredView(source, R.id.tv_place_order_remain_num, "field 'mRemainTextView'");
    target.mRemainTextView = finder.castView(view, R.id.tv_place_order_remain_num, "field 'mRemainTextView'");
    view = finder.findRequiredView(source, R.id.et_place_order_num, "field 'mParticipationNumEditText'");
    target.mParticipationNumEditText = finder.castView(view, R.id.et_place_order_num, "field 'mParticipationNumEditText'");
    view = finder.findRequiredView(source, R.id.tv_place_order_price, "field 'mAmountTextView'");
    target.mAmountTextView = finder.castView(view, R.id.tv_place_order_price, "field 'mAmountTextView'");
    view = finder.findRequiredView(source, R.id.tv_place_order_product_num, "field 'mProductNumTextView'");
    target.mProductNumTextView = finder.castView(view, R.id.tv_place_order_product_num, "field 'mProductNumTextView'");
    view = finder.findRequiredView(source, R.id.tv_place_order_rate, "field 'mRateTextView'");
    target.mRateTextView = finder.castView(view, R.id.tv_place_order_rate, "field 'mRateTextView'");
    view = finder.findRequiredView(source, R.id.pb_place_order, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.pb_place_order, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.rg_checkout_pay_method, "field 'mRadioGroup'");
    target.mRadioGroup = finder.castView(view, R.id.rg_checkout_pay_method, "field 'mRadioGroup'");
    view = finder.findRequiredView(source, R.id.iv_tenyuan, "field 'ivTenYuan'");
    target.ivTenYuan = finder.castView(view, R.id.iv_tenyuan, "field 'ivTenYuan'");
    // The three preset count views are stored in fields and also wired to onClick, which receives
    // the tapped view so it can read that view's own text. DebouncingOnClickListener drops clicks
    // that arrive in quick succession, so a rapid double tap changes the count only once.
    view = finder.findRequiredView(source, R.id.tv_place_order_num_10, "field 'mTvNum10' and method 'onClick'");
    target.mTvNum10 = finder.castView(view, R.id.tv_place_order_num_10, "field 'mTvNum10'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_place_order_num_50, "field 'mTvNum50' and method 'onClick'");
    target.mTvNum50 = finder.castView(view, R.id.tv_place_order_num_50, "field 'mTvNum50'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_place_order_num_100, "field 'mTvNum100' and method 'onClick'");
    target.mTvNum100 = finder.castView(view, R.id.tv_place_order_num_100, "field 'mTvNum100'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mPlaceOrder is declared as a plain View, so it is stored without castView.
    view = finder.findRequiredView(source, R.id.polace_order_root_layout, "field 'mPlaceOrder'");
    target.mPlaceOrder = view;
    // The minus, plus and submit controls get only listeners and no field, and their handlers take
    // no argument.
    view = finder.findRequiredView(source, R.id.iv_place_order_sub, "method 'onSubEvent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSubEvent();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_place_order_add, "method 'onAddEvent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddEvent();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_place_order, "method 'onSubmitEvent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSubmitEvent();
      }
    });
  }

  /**
   * Drops only the stored view references, so the fragment holds no views once the layout is gone;
   * fragment code that reads these fields after this point meets null.
   */
  @Override public void unbind(T target) {
    target.mProductImageView = null;
    target.mProductTextView = null;
    target.mTotalPeopleTextView = null;
    target.mRemainTextView = null;
    target.mParticipationNumEditText = null;
    target.mAmountTextView = null;
    target.mProductNumTextView = null;
    target.mRateTextView = null;
    target.mProgressBar = null;
    target.mRadioGroup = null;
    target.ivTenYuan = null;
    target.mTvNum10 = null;
    target.mTvNum50 = null;
    target.mTvNum100 = null;
    target.mPlaceOrder = null;
  }
}
