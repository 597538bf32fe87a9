/*
 * Connects the registration screen's layout to a RegisterFragment. bind looks up each required
 * view in source, stores the three text fields and the send-code button on the target, and
 * attaches debounced click listeners that forward to onSendCode, onRegister and onSpaceEvent.
 * unbind clears only the four stored view fields; the listeners stay on the views. bind must run
 * before the fragment reads any of these fields.
 */
package com.evnenex.banggou.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnenex.banggou.R;

public class RegisterFragment$$ViewBinder<T extends RegisterFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails on a missing id and uses the quoted text to name the field or method
    // in its error, so a layout without one of these ids cannot bind silently.
    view = (View) finder.findRequiredView(source, R.id.et_register_phone, "field 'mPhoneEditText'");
    target.mPhoneEditText = finder.castView(view, R.id.et_register_phone, "field 'mPhoneEditText'");
    view = (View) finder.findRequiredView(source, R.id.et_register_verify_code, "field 'mVerifyCodeEditText'");
    target.mVerifyCodeEditText = finder.castView(view, R.id.et_register_verify_code, "field 'mVerifyCodeEditText'");
    // One lookup serves both the button field and its click handler, so the description names
    // both.
    view = (View) finder.findRequiredView(source, R.id.btn_register_verify_code_send, "field 'mBtnRegisterVerifyCodeSend' and method 'onSendCode'");
    target.mBtnRegisterVerifyCodeSend = finder.castView(view, R.id.btn_register_verify_code_send, "field 'mBtnRegisterVerifyCodeSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendCode(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.et_register_password, "field 'mPasswordEditText'");
    target.mPasswordEditText = finder.castView(view, R.id.et_register_password, "field 'mPasswordEditText'");
    // The register button and the outer layout are only wired to handlers and never stored, so
    // unbind has nothing to clear for them.
    view = (View) finder.findRequiredView(source, R.id.btn_register_register, "method 'onRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegister(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_register, "method 'onSpaceEvent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSpaceEvent();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mPhoneEditText = null;
    target.mVerifyCodeEditText = null;
    target.mBtnRegisterVerifyCodeSend = null;
    target.mPasswordEditText = null;
  }
}
