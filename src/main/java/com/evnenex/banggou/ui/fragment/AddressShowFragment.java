/*
 * Lists the user's shipping addresses and reloads them on every onResume, so changes made in the
 * manager screen show on return. Each load builds a fresh AddressShowAdapter. In choose mode it
 * also sets an item click that returns the picked AddressInfo with RESULT_OK and finishes the
 * activity. This fragment is the adapter's edit listener: edit opens the manager screen, delete
 * asks for confirmation and reloads after success, and a new default is set on the server first
 * and only then moved in the adapter.
 */
package com.evnenex.banggou.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.evnenex.banggou.R;
import com.evnenex.banggou.adapter.AbstractRecyclerAdapter;
import com.evnenex.banggou.adapter.AddressShowAdapter;
import com.evnenex.banggou.app.AppContext;
import com.evnenex.banggou.bean.AddressInfo;
import com.evnenex.banggou.bean.RecyclerHolder;
import com.evnenex.banggou.bean.ResultData;
import com.evnenex.banggou.controller.CloudApi;
import com.evnenex.banggou.controller.UIHelper;
import com.evnenex.banggou.network.OKCallback;
import com.evnenex.banggou.util.AKDialog;

import java.util.List;

/**
 * 收货地址列表：设为默认、编辑、删除、新增。以选择方式打开时点击一项即返回该地址
 */
public class AddressShowFragment extends BaseFragment implements AddressShowAdapter.AddressEditListener {

    /** boolean: 选择地址 */
    public static final String BUNDLE_KEY_CHOOSE = "BUNDLE_KEY_CHOOSE";
    /** 选择结果 Intent 中的 AddressInfo */
    public static final String BUNDLE_KEY_RESULT = "BUNDLE_KEY_RESULT";

    private RecyclerView mRecyclerView;
    private AddressShowAdapter mAdapter;
    /**
     * True only when the arguments carry BUNDLE_KEY_CHOOSE set to true; null arguments mean browse
     * mode.
     */
    private boolean mChoose;

    @Override
    public int getContentResource() {
        return R.layout.fragment_address_show;
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        mChoose = bundle != null && bundle.getBoolean(BUNDLE_KEY_CHOOSE);
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_address_show);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        view.findViewById(R.id.btn_address_show_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null address opens the manager in add mode, and the list refreshes through
                // onResume on return.
                UIHelper.showAddressManager(getActivity(), null);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here also covers the first display, because onResume follows view creation.
        load();
    }

    private void load() {
        CloudApi.getAddressList(AppContext.getInstance().getLoginUserId(), new OKCallback<ResultData<List<AddressInfo>>>(getActivity()) {
            @Override
            public void onResponse(ResultData<List<AddressInfo>> response) {
                // If the reply arrives after the fragment is detached, nothing is touched.
                if (getActivity() == null) {
                    return;
                }
                // 每次新建 adapter，默认地址位置随数据重新确定
                mAdapter = new AddressShowAdapter(getActivity(), response.getCode() == 1 ? response.getData() : null);
                mAdapter.setEditListener(AddressShowFragment.this);
                // Only choose mode sets an item click listener.
                if (mChoose) {
                    mAdapter.setOnItemClickListener(new AbstractRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(ViewGroup parent, View view, int position, long id) {
                            Intent data = new Intent();
                            // The picked item goes into the result intent under BUNDLE_KEY_RESULT
                            // for the calling screen.
                            data.putExtra(BUNDLE_KEY_RESULT, mAdapter.getItem(position));
                            getActivity().setResult(Activity.RESULT_OK, data);
                            getActivity().finish();
                        }
                    });
                }
                mRecyclerView.setAdapter(mAdapter);
            }
        });
    }

    @Override
    public void toEdit(RecyclerHolder holder, AddressInfo data) {
        // Opens the manager with this row's data; any changes appear after the reload in onResume.
        UIHelper.showAddressManager(getActivity(), data);
    }

    @Override
    public void toDelete(RecyclerHolder holder, final AddressInfo data) {
        // Nothing is sent to the server until the user confirms in the dialog.
        AKDialog.getConfirmDialog(getActivity(), "确定删除该地址？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CloudApi.deleteAddress(AppContext.getInstance().getLoginUserId(), data.getId(),
                        new OKCallback<ResultData<String>>(getActivity()) {
                            @Override
                            public void onResponse(ResultData<String> response) {
                                if (response.getCode() == 1) {
                                    showToast("删除成功");
                                    // A full reload rebuilds the list instead of removing the row
                                    // locally.
                                    load();
                                } else {
                                    showToast("删除失败");
                                }
                            }
                        });
            }
        }).show();
    }

    @Override
    public void toChangeDefault(RecyclerHolder holder, final AddressInfo data, CheckBox cb) {
        // 勾选框已自行切换；以服务器结果为准
        cb.setChecked(data.isDefault());
        // Tapping the current default does nothing more, so the default cannot be cleared from
        // here.
        if (data.isDefault()) {
            return;
        }
        // The adapter is captured now, so if a reload replaces mAdapter before the reply, the
        // update goes to this older adapter.
        final AddressShowAdapter adapter = mAdapter;
        CloudApi.setDefaultAddress(AppContext.getInstance().getLoginUserId(), data.getId(),
                new OKCallback<ResultData<String>>(getActivity()) {
                    @Override
                    public void onResponse(ResultData<String> response) {
                        if (response.getCode() == 1) {
                            showToast("设置成功");
                            // The row is looked up again by indexOf, which uses AddressInfo
                            // equality, and -1 means the row is no longer in this adapter's data.
                            int position = adapter.getData().indexOf(data);
                            if (position != -1) {
                                // Only the adapter's default position changes; the list is not
                                // fetched again.
                                adapter.setDefaultPosition(position);
                            }
                        } else {
                            showToast("设置失败");
                        }
                    }
                });
    }
}
