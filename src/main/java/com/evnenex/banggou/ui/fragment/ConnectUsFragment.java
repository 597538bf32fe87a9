/*
 * Shows the static contact-us layout; it only inflates that layout and does no view setup or data
 * loading.
 */
package com.evnenex.banggou.ui.fragment;

import android.view.View;

import com.evnenex.banggou.R;

/** 联系我们 */
public class ConnectUsFragment extends BaseFragment {

    @Override
    public int getContentResource() {
        return R.layout.fragment_connect_us;
    }

    @Override
    protected void initView(View view) {

    }
}
