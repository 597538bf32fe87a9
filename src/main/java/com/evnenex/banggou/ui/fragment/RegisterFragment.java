/*
 * Drives the sign-up screen: the user enters a phone number, asks for a verification code, then
 * submits phone, code and password. onSendCode and onRegister each check their inputs locally,
 * showing a toast and stopping at the first failure, before calling CloudApi, and each callback
 * branches on the response code. A successful send starts a 60-second countdown tied to the send
 * button, which onDestroyView cancels. A successful registration logs the user in, finishes the
 * open activities and opens the main screen.
 */
package com.evnenex.banggou.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.evnenex.banggou.R;
import com.evnenex.banggou.app.AppContext;
import com.evnenex.banggou.app.AppManager;
import com.evnenex.banggou.bean.LoginResult;
import com.evnenex.banggou.bean.MyCountDownTimer;
import com.evnenex.banggou.bean.ResultData;
import com.evnenex.banggou.controller.CloudApi;
import com.evnenex.banggou.controller.UIHelper;
import com.evnenex.banggou.network.OKCallback;
import com.evnenex.banggou.util.AKString;
import com.evnenex.banggou.util.AKSystem;
import com.evnenex.banggou.util.AKView;
import com.evnenex.banggou.util.AkValidate;

public class RegisterFragment extends BaseFragment {

    @Bind(R.id.et_register_phone)
    EditText mPhoneEditText;
    @Bind(R.id.et_register_verify_code)
    EditText mVerifyCodeEditText;
    @Bind(R.id.btn_register_verify_code_send)
    Button mBtnRegisterVerifyCodeSend;
    @Bind(R.id.et_register_password)
    EditText mPasswordEditText;

    /**
     * Null until the first successful code send, replaced on each later success, and cancelled and
     * cleared in onDestroyView.
     */
    private MyCountDownTimer mDownTimer;

    @Override
    public int getContentResource() {
        return R.layout.fragment_register;
    }

    @Override
    protected void initView(View view) {
        // Clears the send button's selected state each time the view is built.
        mBtnRegisterVerifyCodeSend.setSelected(false);
    }

    @OnClick(R.id.btn_register_register)
    public void onRegister(View v) {
        // Checks run in this order: phone empty, phone format, code empty, password empty; the
        // first failure shows its message and returns without any network call.
        String phone = AKView.getText(mPhoneEditText);
        if (AKString.isEmpty(phone)) {
            showToast("手机号不能为空");
            return;
        }
        if (!AkValidate.isPhone(phone)) {
            showToast("手机格式错误");
            return;
        }
        String code = AKView.getText(mVerifyCodeEditText);
        if (AKString.isEmpty(code)) {
            showToast("验证码不能为空");
            return;
        }
        String pwd = AKView.getText(mPasswordEditText);
        if (AKString.isEmpty(pwd)) {
            showToast("密码不能为空");
            return;
        }
        // Arguments go as phone, password, code, which differs from the order of the fields on
        // screen.
        CloudApi.register(phone, pwd, code, new OKCallback<LoginResult>(getActivity()) {
            @Override
            public void onResponse(LoginResult response) {
                // Code 1 means success, 3 a wrong verification code, and any other value a generic
                // failure toast.
                int code = response.getCode();
                if (code == 1) {
                    // Login state is stored before the other activities are finished and the main
                    // screen is shown.
                    AppContext.getInstance().login(response.getData());
                    AppManager.getInstance().finishAllActivity();
                    UIHelper.showMain(getActivity());
                } else if (code == 3) {
                    showToast("验证码错误");
                } else {
                    showToast("注册失败");
                }
            }
        });
    }

    @OnClick(R.id.btn_register_verify_code_send)
    public void onSendCode(View v) {
        // Only the phone number is checked here; the code and password fields are not needed to
        // request a code.
        String phone = AKView.getText(mPhoneEditText);
        if (AKString.isEmpty(phone)) {
            showToast("手机号不能为空");
            return;
        }
        if (!AkValidate.isPhone(phone)) {
            showToast("手机格式错误");
            return;
        }
        CloudApi.getVerifyCode(phone, new OKCallback<ResultData<String>>(getActivity()) {
            @Override
            public void onResponse(ResultData<String> response) {
                int code = response.getCode();
                // Code 1 means the code was sent, 0 a retry too soon, -1 a phone already
                // registered, and anything else a generic failure.
                if (code == 1) {
                    showToast("验证码已发送，请注意查收");
                    // 60000 ms in total with 1000 ms ticks gives 60 one-second steps, matching the
                    // 60-second wait named in the code 0 message.
                    mDownTimer = new MyCountDownTimer(mBtnRegisterVerifyCodeSend, 60000, 1000);
                    mBtnRegisterVerifyCodeSend.setTextColor(getResources().getColor(R.color.white));
                    mDownTimer.start();
                } else if (code == 0) {
                    showToast("请在60秒后重试");
                } else if (code == -1) {
                    showToast("该手机已注册");
                } else {
                    showToast("获取验证码失败");
                }
            }
        });
    }

    @OnClick(R.id.ll_register)
    void onSpaceEvent() {
        // Tapping the blank area of the layout hides the soft keyboard.
        AKSystem.hideKeyboard(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops the countdown from acting on the send button after the view is gone;
        // resetting to null lets a rebuilt view start fresh.
        if (null != mDownTimer)
            mDownTimer.cancel();
        mDownTimer = null;
    }
}
