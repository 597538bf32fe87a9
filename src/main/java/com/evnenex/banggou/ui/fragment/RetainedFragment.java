/*
 * Keeps the currently shown UserInfo in a fragment that outlives activity recreation because
 * onCreate calls setRetainInstance(true); the host reads and writes the value through the getter
 * and setter.
 */
package com.evnenex.banggou.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evnenex.banggou.bean.UserInfo;

/**
 * 保留实例，保存当前显示的用户信息
 */
public class RetainedFragment extends Fragment {

    private UserInfo mUserInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
    }
}
