/*
 * Connects a MineFragment to its inflated layout: bind looks up each view by id in source, stores
 * six of them in the fragment's fields, and routes clicks from ten views to the fragment. Eight of
 * those go to onClick, which tells them apart by view id, one goes to onLoginEvent and one to
 * toSetting. Every lookup is required, so a layout lacking any of these ids fails at bind time
 * instead of leaving a null field. unbind clears only the six fields; the click listeners stay on
 * the views.
 */
package com.evnenex.banggou.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnenex.banggou.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment$$ViewBinder<T extends com.evnenex.banggou.ui.fragment.MineFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field or method that needed the view; ButterKnife puts it in the
    // error raised when the id is missing or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.tv_mine_user_id, "field 'mUserIdTextView'");
    target.mUserIdTextView = finder.castView(view, R.id.tv_mine_user_id, "field 'mUserIdTextView'");
    view = finder.findRequiredView(source, R.id.civ_mine_user_avatar, "field 'mUserImageView' and method 'onClick'");
    target.mUserImageView = finder.castView(view, R.id.civ_mine_user_avatar, "field 'mUserImageView'");
    // DebouncingOnClickListener drops further clicks on any debounced view until the main thread
    // has handled the current one, so a fast double tap opens one screen rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mine_user_name, "field 'mNameTextView'");
    target.mNameTextView = finder.castView(view, R.id.tv_mine_user_name, "field 'mNameTextView'");
    view = finder.findRequiredView(source, R.id.tv_mine_integral, "field 'mIntegralTextView'");
    target.mIntegralTextView = finder.castView(view, R.id.tv_mine_integral, "field 'mIntegralTextView'");
    view = finder.findRequiredView(source, R.id.tv_mine_balance, "field 'mBalanceTextView'");
    target.mBalanceTextView = finder.castView(view, R.id.tv_mine_balance, "field 'mBalanceTextView'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'mLoginButton' and method 'onLoginEvent'");
    target.mLoginButton = finder.castView(view, R.id.btn_login, "field 'mLoginButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLoginEvent();
      }
    });
    // Views bound only for a method get no field; the listener passes the clicked view so onClick
    // can switch on its id.
    view = finder.findRequiredView(source, R.id.tv_mine_winning_record, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mine_share_order, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mine_invite, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mine_integral_detail, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mine_indiana_record, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mine_recharge, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_mine_notify, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_mine_setting, "method 'toSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toSetting(p0);
      }
    });
  }

  /**
   * Nulling the fields lets MineFragment detect a destroyed view: setupUserInfo checks
   * mUserImageView for null before writing to the other widgets.
   */
  @Override public void unbind(T target) {
    target.mUserIdTextView = null;
    target.mUserImageView = null;
    target.mNameTextView = null;
    target.mIntegralTextView = null;
    target.mBalanceTextView = null;
    target.mLoginButton = null;
  }
}
