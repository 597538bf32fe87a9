/*
 * Form for one shipping address. When the arguments carry an AddressInfo, the form is pre-filled
 * and saved through modifyAddress with that address's id; without one, a new address is saved
 * through addAddress. initData reads the argument before initView fills the views. save validates
 * locally before any network call and finishes the host activity only when the server replies with
 * code 1.
 */
package com.evnenex.banggou.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evnenex.banggou.R;
import com.evnenex.banggou.app.AppContext;
import com.evnenex.banggou.bean.AddressInfo;
import com.evnenex.banggou.bean.ResultData;
import com.evnenex.banggou.controller.CloudApi;
import com.evnenex.banggou.network.OKCallback;
import com.evnenex.banggou.util.AKString;
import com.evnenex.banggou.util.AKView;
import com.evnenex.banggou.util.AkValidate;

/**
 * 新增(参数为 null)或编辑收货地址
 */
public class AddressManagerFragment extends BaseFragment {

    /**
     * Key for the Serializable AddressInfo in the arguments; an absent key or a null value means
     * add mode.
     */
    public static final String BUNDLE_KEY_ADDRESS = "BUNDLE_KEY_ADDRESS";

    private EditText mNameEditText;
    private EditText mPhoneEditText;
    private EditText mProvinceEditText;
    private EditText mCityEditText;
    private EditText mContentEditText;
    private CheckBox mDefaultCheckBox;
    /**
     * Null in add mode. Its presence chooses modifyAddress over addAddress in save.
     */
    private AddressInfo mAddress;

    @Override
    public int getContentResource() {
        return R.layout.fragment_address_manager;
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key yields null, which keeps the fragment in add mode.
            mAddress = (AddressInfo) bundle.getSerializable(BUNDLE_KEY_ADDRESS);
        }
    }

    @Override
    protected void initView(View view) {
        mNameEditText = (EditText) view.findViewById(R.id.et_address_manager_name);
        mPhoneEditText = (EditText) view.findViewById(R.id.et_address_manager_phone);
        mProvinceEditText = (EditText) view.findViewById(R.id.et_address_manager_province);
        mCityEditText = (EditText) view.findViewById(R.id.et_address_manager_city);
        mContentEditText = (EditText) view.findViewById(R.id.et_address_manager_content);
        mDefaultCheckBox = (CheckBox) view.findViewById(R.id.cb_address_manager_default);
        // Only edit mode pre-fills the form; add mode keeps the layout's empty fields and
        // unchecked box.
        if (mAddress != null) {
            mNameEditText.setText(mAddress.getName());
            mPhoneEditText.setText(mAddress.getPhone());
            mProvinceEditText.setText(mAddress.getProvince());
            mCityEditText.setText(mAddress.getCity());
            mContentEditText.setText(mAddress.getContent());
            mDefaultCheckBox.setChecked(mAddress.isDefault());
        }
        view.findViewById(R.id.btn_address_manager_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        String name = AKView.getText(mNameEditText);
        String phone = AKView.getText(mPhoneEditText);
        String province = AKView.getText(mProvinceEditText);
        String city = AKView.getText(mCityEditText);
        String content = AKView.getText(mContentEditText);
        // Every field is required. The first failing rule shows a toast and stops the save, so an
        // incomplete form never reaches the phone check or the server.
        if (AKString.isEmpty(name) || AKString.isEmpty(phone) || AKString.isEmpty(province)
                || AKString.isEmpty(city) || AKString.isEmpty(content)) {
            showToast("请填写完整的收货信息");
            return;
        }
        // The phone format is checked only after every field is filled.
        if (!AkValidate.isPhone(phone)) {
            showToast("手机格式错误");
            return;
        }
        OKCallback<ResultData<String>> callback = new OKCallback<ResultData<String>>(getActivity()) {
            @Override
            public void onResponse(ResultData<String> response) {
                // Code 1 is treated as success. Any other code leaves the form open so the user
                // can try again.
                if (response.getCode() == 1) {
                    showToast("保存成功");
                    // The reply can arrive after the fragment is detached, and getActivity is then
                    // null.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    showToast("保存失败");
                }
            }
        };
        String uid = AppContext.getInstance().getLoginUserId();
        // The checkbox state is sent as it is; in edit mode it starts from the stored default
        // flag.
        boolean isDefault = mDefaultCheckBox.isChecked();
        if (mAddress == null) {
            CloudApi.addAddress(uid, content, city, province, isDefault, name, phone, callback);
        } else {
            // Edit mode passes the stored address id together with the new field values.
            CloudApi.modifyAddress(uid, mAddress.getId(), content, city, province, isDefault, name, phone, callback);
        }
    }
}
