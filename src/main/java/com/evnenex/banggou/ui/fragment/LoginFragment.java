/*
 * Logs in with phone and password, and links to the register and forgot-password screens. onClick
 * dispatches by view id. login checks that both fields are non-empty and calls CloudApi.login. On
 * success it stores the returned data through AppContext.login before closing the activity,
 * opening the main screen first when this activity is the task root.
 */
package com.evnenex.banggou.ui.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.evnenex.banggou.R;
import com.evnenex.banggou.app.AppContext;
import com.evnenex.banggou.bean.LoginResult;
import com.evnenex.banggou.controller.CloudApi;
import com.evnenex.banggou.controller.UIHelper;
import com.evnenex.banggou.network.OKCallback;
import com.evnenex.banggou.util.AKString;
import com.evnenex.banggou.util.AKView;

/**
 * 登录界面。登录成功后关闭本界面，打开它的界面在 onResume 中重新检查登录状态
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {

    private EditText mPhoneEditText;
    private EditText mPasswordEditText;

    @Override
    public int getContentResource() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initView(View view) {
        mPhoneEditText = (EditText) view.findViewById(R.id.et_login_phone);
        mPasswordEditText = (EditText) view.findViewById(R.id.et_login_password);
        view.findViewById(R.id.btn_login_submit).setOnClickListener(this);
        view.findViewById(R.id.tv_login_register).setOnClickListener(this);
        view.findViewById(R.id.tv_login_forget).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the three views registered in initView reach here; any other id falls through with
        // no action.
        switch (v.getId()) {
            case R.id.btn_login_submit:
                login();
                break;
            case R.id.tv_login_register:
                UIHelper.showRegister(getActivity());
                break;
            case R.id.tv_login_forget:
                UIHelper.showForgetPwd(getActivity());
                break;
        }
    }

    private void login() {
        String phone = AKView.getText(mPhoneEditText);
        if (AKString.isEmpty(phone)) {
            showToast("手机号不能为空");
            return;
        }
        String pwd = AKView.getText(mPasswordEditText);
        if (AKString.isEmpty(pwd)) {
            showToast("密码不能为空");
            return;
        }
        CloudApi.login(phone, pwd, new OKCallback<LoginResult>(getActivity()) {
            @Override
            public void onResponse(LoginResult response) {
                // Success needs code 1 and a non-empty data string, which is what AppContext.login
                // receives; any other reply shows the same wrong-credentials toast.
                if (response.getCode() == 1 && !AKString.isEmpty(response.getData())) {
                    AppContext.getInstance().login(response.getData());
                    showToast("登录成功");
                    // Null when the response arrives after the fragment is detached; the login has
                    // still been stored above.
                    Activity activity = getActivity();
                    if (activity != null) {
                        // 注销后所有界面已关闭，此时登录界面是唯一界面，需回到主界面
                        if (activity.isTaskRoot()) {
                            UIHelper.showMain(activity);
                        }
                        activity.finish();
                    }
                } else {
                    showToast("手机号或密码错误");
                }
            }
        });
    }
}
