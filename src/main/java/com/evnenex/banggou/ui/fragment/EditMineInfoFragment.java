/*
 * Edits nickname, phone and mail. initData reads an optional UserInfo from the arguments to
 * prefill the three fields. save sends all three to modifyMineInfo, turning each empty field into
 * null. A phone number is checked only when one is entered, and on success the hosting activity
 * closes.
 */
package com.evnenex.banggou.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evnenex.banggou.R;
import com.evnenex.banggou.app.AppContext;
import com.evnenex.banggou.bean.ResultData;
import com.evnenex.banggou.bean.UserInfo;
import com.evnenex.banggou.controller.CloudApi;
import com.evnenex.banggou.network.OKCallback;
import com.evnenex.banggou.util.AKString;
import com.evnenex.banggou.util.AKView;
import com.evnenex.banggou.util.AkValidate;

/**
 * 修改昵称、手机、邮箱。留空的项不提交(保持原值)
 */
public class EditMineInfoFragment extends BaseFragment {

    /**
     * Arguments key for the optional Serializable UserInfo; without it the fields start empty.
     */
    public static final String BUNDLE_KEY_USER = "BUNDLE_KEY_USER";

    private EditText mNameEditText;
    private EditText mPhoneEditText;
    private EditText mMailEditText;
    private UserInfo mUser;

    @Override
    public int getContentResource() {
        return R.layout.fragment_edit_mine_info;
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUser = (UserInfo) bundle.getSerializable(BUNDLE_KEY_USER);
        }
    }

    @Override
    protected void initView(View view) {
        mNameEditText = (EditText) view.findViewById(R.id.et_edit_mine_name);
        mPhoneEditText = (EditText) view.findViewById(R.id.et_edit_mine_phone);
        mMailEditText = (EditText) view.findViewById(R.id.et_edit_mine_mail);
        if (mUser != null) {
            mNameEditText.setText(mUser.getName());
            mPhoneEditText.setText(mUser.getTel());
            mMailEditText.setText(mUser.getMail());
        }
        view.findViewById(R.id.btn_edit_mine_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        String name = AKView.getText(mNameEditText);
        String phone = AKView.getText(mPhoneEditText);
        String mail = AKView.getText(mMailEditText);
        // An empty phone passes here because it is sent as null; only a non-empty value must
        // satisfy AkValidate.isPhone.
        if (!AKString.isEmpty(phone) && !AkValidate.isPhone(phone)) {
            showToast("手机格式错误");
            return;
        }
        // Argument order is mail, phone, name, with each empty string replaced by null. For
        // example, name "abc" with phone and mail left empty sends (uid, null, null, "abc").
        CloudApi.modifyMineInfo(AppContext.getInstance().getLoginUserId(), AKString.isEmpty(mail) ? null : mail,
                AKString.isEmpty(phone) ? null : phone, AKString.isEmpty(name) ? null : name,
                new OKCallback<ResultData<String>>(getActivity()) {
                    @Override
                    public void onResponse(ResultData<String> response) {
                        if (response.getCode() == 1) {
                            showToast("修改成功");
                            // The guard skips finish when the fragment is already detached. A
                            // screen that refetches in onResume, such as PersonalInfoFragment,
                            // then shows the change.
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        } else {
                            showToast("修改失败");
                        }
                    }
                });
    }
}
