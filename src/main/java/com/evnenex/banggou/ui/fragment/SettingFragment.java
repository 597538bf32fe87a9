/*
 * Settings screen that shows the app version and the total cache size and handles its rows and
 * button. initView fills both text views and labels the button from the current login state.
 * onClick dispatches by view id to the personal page, the common problems page, a phone call, or
 * logout followed by login. toCleanCache asks for confirmation before clearing the cache and
 * redisplaying its size. Every login check reads AppContext.getInstance().isLogin() at the moment
 * of the click.
 */
package com.evnenex.banggou.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.evnenex.banggou.R;
import com.evnenex.banggou.app.AppContext;
import com.evnenex.banggou.app.AppManager;
import com.evnenex.banggou.controller.UIHelper;
import com.evnenex.banggou.util.AKDataClean;
import com.evnenex.banggou.util.AKDialog;
import com.evnenex.banggou.util.AKSystem;

public class SettingFragment extends BaseFragment {

    @Bind(R.id.tv_setting_version)
    TextView mTvVersion;
    @Bind(R.id.tv_setting_cache)
    TextView mTvCache;
    @Bind(R.id.btn_setting)
    Button mButton;
    @Bind(R.id.llPhone)
    LinearLayout mLlPhone;

    @Override
    public int getContentResource() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initView(View view) {
        mTvVersion.setText(AKSystem.getVersion(getActivity()));

        mTvCache.setText(AKDataClean.getTotalCacheSize(getContext()));

        setButtonText(AppContext.getInstance().isLogin());
    }

    /**
     * The label is 注销 when logged in and 登录 otherwise; within this class it is set only from
     * initView, so it stays as it was when the view was built.
     */
    private void setButtonText(boolean isLogin) {
        mButton.setText(isLogin ? "注销" : "登录");
    }

    @OnClick({R.id.tv_setting_user_detail,R.id.tv_setting_problem,R.id.llPhone,R.id.btn_setting})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.tv_setting_user_detail:
                // The personal page needs a login; without one, only a toast is shown.
                if (AppContext.getInstance().isLogin()){
                    UIHelper.showPersonal(getActivity());
                }else {
                    showToast("请先登录");
                }
                break;

            case R.id.tv_setting_problem:
                UIHelper.showCommonProblem(getActivity());
                break;

            case R.id.llPhone:
                // ACTION_CALL places the call directly rather than opening the dialer, which on
                // Android needs the CALL_PHONE permission.
                Intent phoneIntent = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel://"+ getResources().getString(R.string.customer_phone)));
                startActivity(phoneIntent);
                break;
            // One button serves both login and logout: a logged-in user is logged out first, then
            // in both cases every activity is finished and the login screen is opened.
            case R.id.btn_setting:
                AppContext appContext = AppContext.getInstance();
                boolean login = appContext.isLogin();
                if (login) {
                    appContext.logout();
                }
                AppManager.getInstance().finishAllActivity();
                UIHelper.showLogin(getActivity());
                break;
        }
    }

    @OnClick(R.id.ll_setting_clean_cache)
    public void toCleanCache(View v){
        // Clearing runs inside the dialog listener, so nothing is removed until the user confirms.
        AKDialog.getConfirmDialog(getActivity(), "确认清除？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                AKDataClean.clearAllCache(getActivity());

                // The size is read again after clearing so the label shows what remains.
                mTvCache.setText(AKDataClean.getTotalCacheSize(getContext()));
            }
        }).show();
    }
}
