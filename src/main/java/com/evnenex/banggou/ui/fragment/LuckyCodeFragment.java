/*
 * Lists all lucky codes one user holds in one round of one product. initData requires an arguments
 * bundle and reads the user id, product id and round from it as strings. initView sets up a
 * three-column grid. When a user id is present, it requests the codes and shows the count line and
 * the codes.
 */
package com.evnenex.banggou.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evnenex.banggou.R;
import com.evnenex.banggou.adapter.LuckyCodeAdapter;
import com.evnenex.banggou.bean.LuckyCode;
import com.evnenex.banggou.bean.ResultData;
import com.evnenex.banggou.controller.CloudApi;
import com.evnenex.banggou.network.OKCallback;
import com.evnenex.banggou.util.AKString;

/**
 * 用户在一期中的全部夺宝号码
 */
public class LuckyCodeFragment extends BaseFragment {

    public static final String BUNDLE_KEY_USER_ID = "BUNDLE_KEY_USER_ID";
    public static final String BUNDLE_KEY_PRODUCT_ID = "BUNDLE_KEY_PRODUCT_ID";
    /**
     * Round number, passed as a string and shown as is in the count line.
     */
    public static final String BUNDLE_KEY_TIME = "BUNDLE_KEY_TIME";

    private String mUserId;
    private String mProductId;
    private String mTimes;
    private TextView mCountTextView;
    private LuckyCodeAdapter mAdapter;

    @Override
    public int getContentResource() {
        return R.layout.fragment_lucky_code;
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            // Individual keys may still be missing, in which case getString gives null; only an
            // empty user id is caught, in initView.
            throw new IllegalArgumentException("args is null in LuckyCodeFragment");
        }
        mUserId = bundle.getString(BUNDLE_KEY_USER_ID);
        mProductId = bundle.getString(BUNDLE_KEY_PRODUCT_ID);
        mTimes = bundle.getString(BUNDLE_KEY_TIME);
    }

    @Override
    protected void initView(View view) {
        mCountTextView = (TextView) view.findViewById(R.id.tv_lucky_code_count);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_lucky_code);
        // Three codes per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mAdapter = new LuckyCodeAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);
        // Without a user id no request is made, and the grid stays empty behind a login prompt.
        if (AKString.isEmpty(mUserId)) {
            showToast("请先登录");
            return;
        }
        CloudApi.getLuckyCode(mUserId, mProductId, mTimes, new OKCallback<ResultData<LuckyCode>>(getActivity()) {
            @Override
            public void onResponse(ResultData<LuckyCode> response) {
                if (response.getCode() == 1 && response.getData() != null) {
                    LuckyCode data = response.getData();
                    // For example, round "12" with codenum 5 shows 第12期，您参与了5人次，夺宝号码：
                    mCountTextView.setText("第" + mTimes + "期，您参与了" + data.getCodenum() + "人次，夺宝号码：");
                    mAdapter.setData(data.getCodes());
                } else {
                    showToast("获取夺宝号码失败");
                }
            }
        });
    }
}
