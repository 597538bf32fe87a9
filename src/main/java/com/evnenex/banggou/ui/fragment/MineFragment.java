/*
 * Shows the signed-in user's profile and routes taps to the account screens. Each onResume reads
 * the login state from AppContext and shows either the profile widgets or the login button. When
 * the user is signed in, it also fetches UserInfo from CloudApi and fills the widgets from the
 * response. Taps other than login and settings require a signed-in user. A tap on the avatar
 * starts a two-step result chain: onActivityResult receives the picked picture and requests a
 * crop, then uploads the cropped bitmap and shows it on success.
 */
package com.evnenex.banggou.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.evnenex.banggou.R;
import com.evnenex.banggou.app.AppContext;
import com.evnenex.banggou.app.AppManager;
import com.evnenex.banggou.bean.ResultData;
import com.evnenex.banggou.bean.UserInfo;
import com.evnenex.banggou.controller.CloudApi;
import com.evnenex.banggou.controller.UIHelper;
import com.evnenex.banggou.network.ImageLoader;
import com.evnenex.banggou.network.OKCallback;
import com.evnenex.banggou.ui.activity.MainActivity;
import com.evnenex.banggou.util.AKBitmap;
import com.evnenex.banggou.util.AKLog;
import com.evnenex.banggou.util.AKString;
import com.evnenex.banggou.util.AKView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 个人中心Fragment
 *
 */
public class MineFragment extends BaseFragment {


    @Bind(R.id.tv_mine_user_id)
    TextView mUserIdTextView;
    @Bind(R.id.civ_mine_user_avatar)
    CircleImageView mUserImageView;
    @Bind(R.id.tv_mine_user_name)
    TextView mNameTextView;
    @Bind(R.id.tv_mine_integral)
    TextView mIntegralTextView;
    @Bind(R.id.tv_mine_balance)
    TextView mBalanceTextView;
    @Bind(R.id.btn_login)
    Button mLoginButton;

    public static boolean FromWinner = false;
    private UserInfo mUserInfo;
    /**
     * Request codes that let onActivityResult tell the picture pick apart from the crop that
     * follows it.
     */
    private final int PIC_REQUEST_CODE = 1;
    private final int CROP_REQUEST_CODE = 2;

    @Override
    public int getContentResource() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View view) {

        // This registers a static callback, so each initView replaces the previous one. The
        // callback reaches back into whichever MineFragment registered last, until its view is
        // destroyed.
        WinningRecordFragment.setBackToMain(new WinningRecordFragment.BackToMain() {
            @Override
            public void onGoToIndiana() {

                // AppManager is asked to return to the main activity before the tab switch; if the
                // fragment is no longer attached to a MainActivity, only that first step happens.
                AppManager.getInstance().finishToMainActivity();
                Activity activity = getActivity();
                if (activity instanceof MainActivity) {

                    ((MainActivity)activity).jumpTo(MainActivity.TAB_INDIANA);
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        boolean isLogin = AppContext.getInstance().isLogin();
        // Runs on every resume, so logging in or out on another screen is reflected when the user
        // comes back here.
        setupLoginStatus(isLogin);
        if (isLogin) {

            // User info is fetched again on every resume, so the shown values are never kept from
            // an earlier visit.
            getUserInfo();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        WinningRecordFragment.setBackToMain(null);
    }

    private void getUserInfo() {
        CloudApi.getUserInfo(AppContext.getInstance().getLoginUserId(), new OKCallback<ResultData<UserInfo>>() {
            @Override
            public void onResponse(ResultData<UserInfo> response) {
                // A code of 1 marks success; any other code leaves the widgets showing what they
                // showed before and only toasts an error.
                if (response.getCode() == 1) {
                    mUserInfo = response.getData();
                    setupUserInfo(mUserInfo);
                } else {
                    showToast("获取个人信息失败");
                }

            }
        });
    }

    private void setupUserInfo(UserInfo userInfo) {
        // The response can arrive after the view was destroyed and unbound, which nulls the widget
        // fields; checking the avatar field stands in for all of them.
        if (userInfo != null && mUserImageView != null) {
            if (userInfo.hasAvatar()) {
                ImageLoader.getInstance(this).load(mUserImageView,
                        userInfo.getAvatar());
            } else {
                ImageLoader.getInstance(this).load(mUserImageView, R.mipmap.ic_user);
            }

            // Users without a name are shown by phone number.
            mNameTextView.setText(userInfo.hasName() ? userInfo.getName() : userInfo.getTel());
            mBalanceTextView.setText("余额：" + userInfo.getMoney());
            mIntegralTextView.setText("积分：" + userInfo.getCredit());

            // The id comes from the session, not from the fetched UserInfo.
            mUserIdTextView.setText("ID:" + AppContext.getInstance().getLoginUserId());
        }

    }

    @OnClick({R.id.iv_mine_notify, R.id.tv_mine_winning_record, R.id.tv_mine_share_order, R.id.tv_mine_integral_detail,
            R.id.tv_mine_indiana_record, R.id.tv_mine_invite, R.id.tv_mine_recharge, R.id.civ_mine_user_avatar})
    public void onClick(View v) {

        // Signed-out users only get a toast; no screen opens, including the avatar picker.
        if (!AppContext.getInstance().isLogin()) {
            showToast("请先登录");
        } else {
            String userId = AppContext.getInstance().getLoginUserId();
            switch (v.getId()) {
                case R.id.iv_mine_notify:
                    UIHelper.showNotify(getActivity());
                    break;
                case R.id.civ_mine_user_avatar:
                    // The result comes back through onActivityResult with PIC_REQUEST_CODE, which
                    // then launches the crop.
                    UIHelper.showPictureForResult(this, PIC_REQUEST_CODE);
                    break;
                case R.id.tv_mine_indiana_record:
                    UIHelper.showRecord(getActivity(), userId);
                    break;
                case R.id.tv_mine_winning_record:
                    UIHelper.showWinningRecord(getActivity(), userId);
                    break;
                case R.id.tv_mine_share_order:
                    // mUserInfo is null until the first successful fetch; until then only the id
                    // is known.
                    UserInfo user = mUserInfo;
                    if (user == null) {
                        user = new UserInfo();
                        user.setId(userId);
                    }
                    UIHelper.showMyShare(getActivity(), user);
                    break;
                case R.id.tv_mine_integral_detail:
                    UIHelper.showIntegralDetail(getActivity());
                    break;
                case R.id.tv_mine_recharge:
                    UIHelper.showRechargeOrder(getActivity(), userId);
                    break;
                case R.id.tv_mine_invite:
                    UIHelper.showInviteFriend(getActivity());
                    break;
            }

        }
    }

    @OnClick(R.id.iv_mine_setting)
    public void toSetting(View view) {
        // Unlike onClick, settings open without a login check.
        UIHelper.showSetting(getActivity());


    }

    private void setupLoginStatus(boolean isLogin) {
        AKView.setViewVisible(mUserImageView, isLogin);
        AKView.setViewVisible(mNameTextView, isLogin);
        AKView.setViewVisible(mUserIdTextView, isLogin);
        AKView.setViewVisible(mIntegralTextView, isLogin);
        AKView.setViewVisible(mBalanceTextView, isLogin);
        // The login button takes the opposite visibility of the profile widgets.
        AKView.setViewVisible(mLoginButton, !isLogin);
    }

    @OnClick(R.id.btn_login)
    void onLoginEvent() {
        UIHelper.showLogin(getActivity());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        AKLog.d("requestCode：" + requestCode + " resultCode:" + resultCode);

        // A cancelled pick or crop, or a result without an Intent, ends the chain with only a log
        // line.
        if (resultCode != Activity.RESULT_OK) {
            AKLog.d("resultCode != Activity.RESULT_OK");
            return;
        }

        if (data == null) {
            AKLog.d("Intent data is null");
            return;
        }

        if (requestCode == PIC_REQUEST_CODE) {
            // Step one: hand the picked image's Uri to the crop screen; its result returns here
            // with CROP_REQUEST_CODE.
            UIHelper.showCropForResult(this, data.getData(), CROP_REQUEST_CODE);
        } else if (requestCode == CROP_REQUEST_CODE) {

            final String uid = AppContext.getInstance().getLoginUserId();
            Bundle extras = data.getExtras();
            if (extras != null) {
                // Step two: the cropped image arrives as a Bitmap under the "data" extra and is
                // converted to bytes for upload.
                final Bitmap photo = extras.getParcelable("data");
                final byte[] photoBytes = AKBitmap.bmpToByteArray(photo);
                // With no logged-in user id, the crop result is dropped without uploading.
                if (!AKString.isEmpty(uid)) {
                    CloudApi.uploadUserAvatar(uid, photoBytes, new OKCallback<ResultData<String>>(getActivity(), "上传中...") {
                        @Override
                        public void onResponse(ResultData<String> response) {
                            if (response.getCode() == 1) {
                                showToast("上传成功");
                                // On success the avatar is set from the bytes just uploaded,
                                // without fetching the profile again.
                                ImageLoader.getInstance(MineFragment.this).load(MineFragment.this.mUserImageView, photoBytes);
                            } else {
                                showToast("上传失败");
                            }
                        }
                    });
                }
            }
        }
    }


}
