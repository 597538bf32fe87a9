/*
 * Shows the logged-in user's profile and opens the edit and address screens. The profile is
 * fetched in every onResume, so changes made on a screen opened from here appear on return. The
 * last good response is kept in mUserInfo and handed to the edit screen.
 */
package com.evnenex.banggou.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnenex.banggou.R;
import com.evnenex.banggou.app.AppContext;
import com.evnenex.banggou.bean.ResultData;
import com.evnenex.banggou.bean.UserInfo;
import com.evnenex.banggou.controller.CloudApi;
import com.evnenex.banggou.controller.UIHelper;
import com.evnenex.banggou.network.ImageLoader;
import com.evnenex.banggou.network.OKCallback;

/**
 * 个人资料：头像、昵称、手机、邮箱、ID；入口到修改资料和收货地址。每次 onResume 重新获取
 */
public class PersonalInfoFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mAvatarImageView;
    private TextView mNameTextView;
    private TextView mPhoneTextView;
    private TextView mMailTextView;
    private TextView mIdTextView;
    /**
     * Last successfully fetched profile; null until the first good response, a case onClick
     * handles.
     */
    private UserInfo mUserInfo;

    @Override
    public int getContentResource() {
        return R.layout.fragment_personal_info;
    }

    @Override
    protected void initView(View view) {
        mAvatarImageView = (ImageView) view.findViewById(R.id.civ_personal_avatar);
        mNameTextView = (TextView) view.findViewById(R.id.tv_personal_name);
        mPhoneTextView = (TextView) view.findViewById(R.id.tv_personal_phone);
        mMailTextView = (TextView) view.findViewById(R.id.tv_personal_mail);
        mIdTextView = (TextView) view.findViewById(R.id.tv_personal_id);
        view.findViewById(R.id.tv_personal_edit).setOnClickListener(this);
        view.findViewById(R.id.tv_personal_address).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment resumes, including the first time, so initView does not load
        // anything itself.
        CloudApi.getUserInfo(AppContext.getInstance().getLoginUserId(), new OKCallback<ResultData<UserInfo>>(getActivity()) {
            @Override
            public void onResponse(ResultData<UserInfo> response) {
                if (response.getCode() == 1 && response.getData() != null) {
                    mUserInfo = response.getData();
                    setupUserInfo(mUserInfo);
                } else {
                    showToast("获取个人信息失败");
                }
            }
        });
    }

    private void setupUserInfo(UserInfo user) {
        // Skips updating when the response arrives after the fragment has left its activity.
        if (getActivity() == null) {
            return;
        }
        // Without an avatar the default ic_user image is loaded directly; with one, ic_user is
        // also passed for both extra image arguments.
        if (user.hasAvatar()) {
            ImageLoader.getInstance(this).load(mAvatarImageView, user.getAvatar(), R.mipmap.ic_user, R.mipmap.ic_user);
        } else {
            ImageLoader.getInstance(this).load(mAvatarImageView, R.mipmap.ic_user);
        }
        mNameTextView.setText(user.hasName() ? user.getName() : "未设置");
        mPhoneTextView.setText(user.getTel());
        mMailTextView.setText(user.getMail());
        // The ID shown comes from the login session, not from the fetched profile.
        mIdTextView.setText(AppContext.getInstance().getLoginUserId());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_personal_edit) {
            // 尚未取得资料时只带用户 ID
            UserInfo user = mUserInfo;
            if (user == null) {
                user = new UserInfo();
                user.setId(AppContext.getInstance().getLoginUserId());
            }
            UIHelper.showEditMineInfo(getActivity(), user);
        } else {
            // Any other click is the address entry, the only other view given this listener.
            UIHelper.showAddressShow(getActivity());
        }
    }
}
