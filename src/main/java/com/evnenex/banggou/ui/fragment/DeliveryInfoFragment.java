/*
 * Shows the delivery progress of a won item and lets the user confirm an address and confirm
 * receipt. initData requires an IndianaRecord in the arguments. initView sets the title and calls
 * load, which fetches DeliveryInfo and rebuilds the step adapter with the five STEP_TITLES. The
 * adapter calls back through onConfirmListener. confirmAddress and confirm post to the server and
 * call load again on success so the steps refresh. changeAddress and addAddress open the address
 * chooser, whose result updates mDeliveryInfo and the adapter locally until the user confirms.
 */
package com.evnenex.banggou.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evnenex.banggou.R;
import com.evnenex.banggou.adapter.DeliveryStatusAdapter;
import com.evnenex.banggou.app.AppContext;
import com.evnenex.banggou.bean.AddressInfo;
import com.evnenex.banggou.bean.DeliveryInfo;
import com.evnenex.banggou.bean.IndianaRecord;
import com.evnenex.banggou.bean.ResultData;
import com.evnenex.banggou.controller.CloudApi;
import com.evnenex.banggou.controller.UIHelper;
import com.evnenex.banggou.network.OKCallback;
import com.evnenex.banggou.util.AKString;
import com.evnenex.banggou.util.AKView;

import java.util.Arrays;
import java.util.List;

/**
 * 中奖商品的物流详情：确认收货地址、确认收货。当前步骤 = 物流记录条数
 */
public class DeliveryInfoFragment extends BaseFragment implements DeliveryStatusAdapter.onConfirmListener {

    /**
     * Arguments key for the Serializable IndianaRecord; initData throws IllegalArgumentException
     * when the bundle or this entry is absent.
     */
    public static final String BUNDLE_KEY_RECORD = "BUNDLE_KEY_RECORD";
    private static final int REQUEST_CODE_ADDRESS = 1;
    /**
     * Step labels handed to DeliveryStatusAdapter in this order, five entries in all.
     */
    private static final List<String> STEP_TITLES = Arrays.asList("获得奖品", "确认收货地址", "奖品派发", "确认收货", "已签收");

    private IndianaRecord mRecord;
    /**
     * Latest DeliveryInfo from the server; it also carries the locally chosen address id between
     * onActivityResult and confirmAddress.
     */
    private DeliveryInfo mDeliveryInfo;
    private DeliveryStatusAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private TextView mTitleTextView;
    private TextView mCompanyTextView;
    private TextView mNumberTextView;

    @Override
    public int getContentResource() {
        return R.layout.fragment_delivery_info;
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle == null || bundle.getSerializable(BUNDLE_KEY_RECORD) == null) {
            throw new IllegalArgumentException("args is null in DeliveryInfoFragment");
        }
        mRecord = (IndianaRecord) bundle.getSerializable(BUNDLE_KEY_RECORD);
    }

    @Override
    protected void initView(View view) {
        mTitleTextView = (TextView) view.findViewById(R.id.tv_delivery_info_title);
        mCompanyTextView = (TextView) view.findViewById(R.id.tv_delivery_info_company);
        mNumberTextView = (TextView) view.findViewById(R.id.tv_delivery_info_number);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_delivery_info);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Shows the record's title at once; setupDeliveryInfo replaces it with the server's title
        // when the response arrives.
        mTitleTextView.setText(mRecord.getTitle());
        load();
    }

    private void load() {
        CloudApi.getDeliveryInfo(AppContext.getInstance().getLoginUserId(), mRecord.getLuckyCode(), mRecord.getProductId(),
                mRecord.getTimes(), new OKCallback<ResultData<DeliveryInfo>>(getActivity()) {
                    @Override
                    public void onResponse(ResultData<DeliveryInfo> response) {
                        // Only code 1 with non-null data counts as success; any other reply leaves
                        // the current views as they are and shows a toast.
                        if (response.getCode() == 1 && response.getData() != null) {
                            setupDeliveryInfo(response.getData());
                        } else {
                            showToast("获取物流信息失败");
                        }
                    }
                });
    }

    private void setupDeliveryInfo(DeliveryInfo info) {
        // The response may arrive after the fragment is detached; returning here avoids building
        // an adapter with a null context.
        if (getActivity() == null) {
            return;
        }
        mDeliveryInfo = info;
        mTitleTextView.setText(info.getTitle());
        mCompanyTextView.setText("快递公司：" + info.getCompany());
        mNumberTextView.setText("快递单号：" + info.getDelivery());
        // The company and number lines are hidden when the server sends them empty, so their label
        // prefixes never show alone.
        AKView.setViewVisible(mCompanyTextView, !AKString.isEmpty(info.getCompany()));
        AKView.setViewVisible(mNumberTextView, !AKString.isEmpty(info.getDelivery()));
        // A new adapter is built on every load, so each reload after a confirmation redraws all
        // steps from fresh data.
        mAdapter = new DeliveryStatusAdapter(getActivity(), STEP_TITLES, info);
        mAdapter.setOnConfirmListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void confirmAddress() {
        // mDeliveryInfo is set before the adapter that calls this method is created, so it is
        // non-null here. The id is either the server's or the one just picked in onActivityResult.
        String addressId = mDeliveryInfo.getAddressid();
        if (AKString.isEmpty(addressId)) {
            showToast("请选择收货地址");
            return;
        }
        CloudApi.confirmAddress(addressId, mRecord.getProductId(), mRecord.getTimes(), new OKCallback<ResultData<String>>(getActivity()) {
            @Override
            public void onResponse(ResultData<String> response) {
                if (response.getCode() == 1) {
                    showToast("地址确认成功");
                    load();
                } else {
                    showToast("地址确认失败");
                }
            }
        });
    }

    @Override
    public void changeAddress() {
        // Changing and adding an address use the same chooser and request code, so
        // onActivityResult handles both.
        UIHelper.showAddressChooseForResult(this, REQUEST_CODE_ADDRESS);
    }

    @Override
    public void addAddress() {
        UIHelper.showAddressChooseForResult(this, REQUEST_CODE_ADDRESS);
    }

    @Override
    public void confirm() {
        CloudApi.confirmGoods(AppContext.getInstance().getLoginUserId(), mRecord.getLuckyCode(), mRecord.getProductId(),
                mRecord.getTimes(), new OKCallback<ResultData<String>>(getActivity()) {
                    @Override
                    public void onResponse(ResultData<String> response) {
                        if (response.getCode() == 1) {
                            showToast("确认成功");
                            load();
                        } else {
                            showToast("确认失败");
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-null mAdapter means setupDeliveryInfo has run, so mDeliveryInfo exists to receive
        // the new id.
        if (requestCode == REQUEST_CODE_ADDRESS && resultCode == Activity.RESULT_OK && data != null && mAdapter != null) {
            AddressInfo address = (AddressInfo) data.getSerializableExtra(AddressShowFragment.BUNDLE_KEY_RESULT);
            if (address != null) {
                // 选中的地址先显示在第 1 步，点"确认"后提交
                mDeliveryInfo.setAddressid(address.getId());
                mAdapter.changeAddress(address);
            }
        }
    }
}
