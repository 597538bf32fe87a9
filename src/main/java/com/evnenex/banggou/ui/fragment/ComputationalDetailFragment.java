/*
 * Shows how a draw result was calculated: number A, the lucky code and a collapsible list of the
 * codes behind it. initData reads a product id and a time from the arguments, requests the details
 * from the cloud API, and fills the text views and the code list's adapter. Clicking the record
 * row toggles the selected state of the expand label, which drives both its text and the list's
 * visibility.
 */
package com.evnenex.banggou.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.evnenex.banggou.R;
import com.evnenex.banggou.adapter.ComputationalDetailAdapter;
import com.evnenex.banggou.bean.ComputationalDetail;
import com.evnenex.banggou.bean.ComputationalDetails;
import com.evnenex.banggou.bean.ResultData;
import com.evnenex.banggou.controller.CloudApi;
import com.evnenex.banggou.network.OKCallback;
import com.evnenex.banggou.util.AKView;
import com.evnenex.banggou.widget.AdapterLinearLayout;

import java.util.List;

/** 揭奖计算详情Fragment */
public class ComputationalDetailFragment extends BaseFragment {
    
    /**
     * Callers must put both keys in the fragment's arguments; initData reads them as strings.
     */
    public static final String BUNDLE_KEY_PRODUCT_ID = "BUNDLE_KEY_PRODUCT_ID";
    public static final String BUNDLE_KEY_TIME = "BUNDLE_KEY_TIME";

    @Bind(R.id.tv_computational_detail_expand)
    TextView mTvExpand;
    @Bind(R.id.all_computational_detail_codes)
    AdapterLinearLayout mAllCodeLinear;
    @Bind(R.id.tv_computational_detail_number_a)
    TextView mTvNumberA;
    @Bind(R.id.tv_computational_detail_lucky_code)
    TextView mTvLuckyCode;

    @Override
    public int getContentResource() {
        return R.layout.fragment_computational_detail;
    }

    @Override
    protected void initView(View view) {
        
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // Arguments are required; without them initData throws instead of sending a request
        // without a product.
        if (null == bundle) {
            throw new IllegalArgumentException("args is null in ComputationalDetailFragment");
        }
        String id = bundle.getString(BUNDLE_KEY_PRODUCT_ID);
        String time = bundle.getString(BUNDLE_KEY_TIME);

        CloudApi.getComputationalDetail(id, time, new OKCallback<ResultData<ComputationalDetails>>(getActivity()) {
            @Override
            public void onResponse(ResultData<ComputationalDetails> response) {
                ComputationalDetails computationalRecord = response.getData();
                // A null data body leaves the views untouched. The response code itself is not
                // checked here.
                if (computationalRecord != null) {
                    mTvNumberA.setText(computationalRecord.getNumberA());
                    mTvLuckyCode.setText(computationalRecord.getLuckyCode());
                    setupComputationalDetail(computationalRecord.getCodeList());

                }
            }
        });
    }

    private void setupComputationalDetail(List<ComputationalDetail> list) {
        ComputationalDetailAdapter adapter = new ComputationalDetailAdapter(getActivity(), list);
        mAllCodeLinear.setAdapter(adapter);
    }


    @OnClick(R.id.ll_computational_detail_record)
    void showComputationalDetail() {
        // Selected means expanded. Toggling first and then reading isSelected back keeps the label
        // and the visibility in step: an unselected label becomes selected, shows the collapse
        // text, and makes the list visible.
        mTvExpand.setSelected(!mTvExpand.isSelected());
        mTvExpand.setText(mTvExpand.isSelected() ? "收起↑" : "展开↓");
        AKView.setViewVisible(mAllCodeLinear, mTvExpand.isSelected());
    }
}
