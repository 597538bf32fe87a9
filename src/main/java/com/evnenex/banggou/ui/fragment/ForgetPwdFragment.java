/*
 * Resets a forgotten password in two requests. The send button asks for a code for the phone and
 * starts a 60-second countdown on that button. The submit button sends the phone, new password and
 * code. Both buttons share onClick, which checks that the phone is present and valid before
 * dispatching by view id, and the countdown held in mDownTimer is cancelled in onDestroyView.
 */
package com.evnenex.banggou.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evnenex.banggou.R;
import com.evnenex.banggou.bean.MyCountDownTimer;
import com.evnenex.banggou.bean.ResultData;
import com.evnenex.banggou.controller.CloudApi;
import com.evnenex.banggou.network.OKCallback;
import com.evnenex.banggou.util.AKString;
import com.evnenex.banggou.util.AKView;
import com.evnenex.banggou.util.AkValidate;

/**
 * 忘记密码：手机号 → 验证码 → 新密码
 */
public class ForgetPwdFragment extends BaseFragment implements View.OnClickListener {

    private EditText mPhoneEditText;
    private EditText mVerifyCodeEditText;
    private EditText mPasswordEditText;
    private Button mSendButton;
    /**
     * Countdown shown on the send button; null until a code is sent and again after the view is
     * destroyed.
     */
    private MyCountDownTimer mDownTimer;

    @Override
    public int getContentResource() {
        return R.layout.fragment_forget_pwd;
    }

    @Override
    protected void initView(View view) {
        mPhoneEditText = (EditText) view.findViewById(R.id.et_forget_pwd_phone);
        mVerifyCodeEditText = (EditText) view.findViewById(R.id.et_forget_pwd_verify_code);
        mPasswordEditText = (EditText) view.findViewById(R.id.et_forget_pwd_password);
        mSendButton = (Button) view.findViewById(R.id.btn_forget_pwd_verify_code_send);
        mSendButton.setOnClickListener(this);
        view.findViewById(R.id.btn_forget_pwd_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The phone is checked first for both buttons, so a submit without a valid phone never
        // reaches the code and password checks.
        String phone = AKView.getText(mPhoneEditText);
        if (AKString.isEmpty(phone)) {
            showToast("手机号不能为空");
            return;
        }
        if (!AkValidate.isPhone(phone)) {
            showToast("手机格式错误");
            return;
        }
        if (v.getId() == R.id.btn_forget_pwd_verify_code_send) {
            sendCode(phone);
        } else {
            resetPassword(phone);
        }
    }

    private void sendCode(String phone) {
        CloudApi.getForgetPwdVerifyCode(phone, new OKCallback<ResultData<String>>(getActivity()) {
            @Override
            public void onResponse(ResultData<String> response) {
                int code = response.getCode();
                // Result codes: 1 means sent, 0 means asked again too soon, -1 means the phone is
                // not registered, and anything else is a general failure.
                if (code == 1) {
                    showToast("验证码已发送，请注意查收");
                    // 60000 ms in total with a 1000 ms tick, so the button counts down 60 times,
                    // matching the 60-second wait named in the code-0 message.
                    mDownTimer = new MyCountDownTimer(mSendButton, 60000, 1000);
                    mDownTimer.start();
                } else if (code == 0) {
                    showToast("请在60秒后重试");
                } else if (code == -1) {
                    showToast("该手机未注册");
                } else {
                    showToast("获取验证码失败");
                }
            }
        });
    }

    private void resetPassword(String phone) {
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
        // Argument order is phone, new password, verification code.
        CloudApi.forgetPassword(phone, pwd, code, new OKCallback<ResultData<String>>(getActivity()) {
            @Override
            public void onResponse(ResultData<String> response) {
                if (response.getCode() == 1) {
                    showToast("密码重置成功");
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else if (response.getCode() == 3) {
                    showToast("验证码错误");
                } else {
                    showToast("密码重置失败");
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the timer keeps its ticks from updating the send button after the view is gone.
        if (mDownTimer != null) {
            mDownTimer.cancel();
            mDownTimer = null;
        }
    }
}
