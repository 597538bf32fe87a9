/*
 * Confirms and pays for the Cart items passed in the arguments. initData reads the carts and user
 * id, and initView turns each cart into a CheckoutGoods entry, fills the collapsible item list and
 * the totals, and tracks the payment method chosen in the radio group. toCheckout sends the goods
 * JSON by balance, Alipay or WeChat Pay. Balance answers in its own callback, Alipay's pay call
 * runs on a worker thread and reports to mHandler, and WeChat Pay reports through a broadcast
 * registered between onStart and onDestroy. Success sets RESULT_OK and closes the activity through
 * AppManager; failures set RESULT_CANCELED.
 */
package com.evnenex.banggou.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.evnenex.banggou.R;
import com.evnenex.banggou.adapter.CheckoutListAdapter;
import com.evnenex.banggou.app.AppContext;
import com.evnenex.banggou.app.AppManager;
import com.evnenex.banggou.bean.Cart;
import com.evnenex.banggou.bean.CheckoutGoods;
import com.evnenex.banggou.bean.PayResult;
import com.evnenex.banggou.bean.ResultData;
import com.evnenex.banggou.bean.UserInfo;
import com.evnenex.banggou.bean.Wxpay;
import com.evnenex.banggou.controller.CloudApi;
import com.evnenex.banggou.network.OKCallback;
import com.evnenex.banggou.util.AKGson;
import com.evnenex.banggou.util.AKLog;
import com.evnenex.banggou.util.AKNetwork;
import com.evnenex.banggou.widget.AdapterLinearLayout;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单
 */
public class CheckoutFragment extends BaseFragment {

    /**
     * Key under which callers put the parcelable ArrayList of Cart items; initData throws only
     * when there are no arguments at all, not when this key is missing.
     */
    public static final String BUNDLE_KEY_CHECKOUT = "BUNDLE_KEY_CHECKOUT";

    @Bind(R.id.ll_checkout_order_list) LinearLayout mOrderLinearLayout;
    @Bind(R.id.all_checkout_order_list) AdapterLinearLayout mOrderViews;
    @Bind(R.id.rg_checkout_pay_method) RadioGroup mPayMethodGroup;
    @Bind(R.id.tv_checkout_order_total_prince) TextView mTvOrderTotalPrice;
    @Bind(R.id.tv_checkout_total_prince) TextView mTvTotalPrice;
    /**
     * Set by initData and iterated by initView, so it must be filled before initView runs; a
     * bundle without the key leaves it null.
     */
    public List<Cart> mCarts;
    /**
     * One entry per cart holding only id and quantity; toCheckout serializes this list to JSON as
     * the order payload for every payment method.
     */
    public List<CheckoutGoods> mCheckoutGoodsList;

    private IWXAPI api;
    /**
     * Payment method code: 0 balance, 1 Alipay, 2 WeChat Pay. toCheckout treats any value other
     * than 1 or 2 as balance.
     */
    private int mPayType;
    private String uid;

    @Override public void onStart() {
        super.onStart();
        // This receiver is the only way the fragment learns a WeChat Pay outcome, since that
        // branch of toCheckout ends at api.sendReq.
        getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter("action_wxpay"));
    }

    @Override public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            // Only the exact extra value code_success counts as paid and closes the screen; a
            // missing extra or any other value sets RESULT_CANCELED and leaves the screen open so
            // the user can try again.
            String result = intent.getStringExtra("code_wxpay");
            if (result != null && result.equals("code_success")) {
                getActivity().setResult(Activity.RESULT_OK);
                AppManager.getInstance().finishActivity(getActivity());
            } else {
                getActivity().setResult(Activity.RESULT_CANCELED);
            }
        }
    };

    @Override public int getContentResource() {
        return R.layout.fragment_checkout;
    }

    @Override protected void initData() {
        final Bundle bundle = getArguments();
        if (null == bundle) {
            // Missing arguments are treated as a programming error rather than an empty order,
            // because every later step needs mCarts.
            throw new IllegalArgumentException("argument is null in " + CheckoutFragment.class.getSimpleName());
        }
        mCarts = bundle.getParcelableArrayList(BUNDLE_KEY_CHECKOUT);
        uid = AppContext.getInstance().getLoginUserId();
        // Balance is the starting method until the radio listener reports another choice.
        mPayType = 0;

        CloudApi.getUserInfo(uid, new OKCallback<ResultData<UserInfo>>() {
            @Override public void onResponse(ResultData<UserInfo> response) {
            }
        });
    }

    @Override protected void initView(View view) {

        // Created and registered once per view setup and reused by the WeChat branch of
        // toCheckout.
        api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        mPayMethodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Radio ids map to the codes toCheckout reads; an id outside these three leaves
                // the previous value unchanged.
                switch (checkedId) {
                    case R.id.rb_checkout_pay_balance:
                        mPayType = 0;
                        break;
                    case R.id.rb_checkout_pay_alipay:
                        mPayType = 1;
                        break;
                    case R.id.rb_checkout_pay_wxpay:
                        mPayType = 2;
                        break;
                }
            }
        });
        mOrderViews.setAdapter(new CheckoutListAdapter(getActivity(), mCarts));
        mCheckoutGoodsList = new ArrayList<>();
        // Each cart becomes one CheckoutGoods with its id and its num as a string; for example, a
        // cart with num 3 yields num "3".
        for (Cart item : mCarts) {
            CheckoutGoods checkoutGoods = new CheckoutGoods();
            checkoutGoods.setGoodsId(item.getId());
            checkoutGoods.setNum(item.getNum() + "");
            mCheckoutGoodsList.add(checkoutGoods);
        }

        // The list starts collapsed with the header unselected; managerOrderList relies on the
        // selected flag matching that visibility.
        mOrderLinearLayout.setSelected(false);
        mOrderViews.setVisibility(View.GONE);
        // The figure shown in both text views is the sum of every cart's num: carts with num 2 and
        // 3 display 5元, and an empty list displays 0元.
        int totalPrice = 0;
        for (Cart info : mCarts) {
            totalPrice += info.getNum();
        }
        mTvOrderTotalPrice.setText(totalPrice + "元");
        mTvTotalPrice.setText(totalPrice + "元");

    }

    @OnClick(R.id.ll_checkout_order_list)
    public void managerOrderList(View v) {
        // Selected means expanded. From the initial unselected state the first tap shows the list
        // and marks the header selected; the next tap hides it again.
        if (mOrderLinearLayout.isSelected()) {
            mOrderViews.setVisibility(View.GONE);
        } else {
            mOrderViews.setVisibility(View.VISIBLE);
        }
        mOrderLinearLayout.setSelected(!mOrderLinearLayout.isSelected());
    }

    @OnClick(R.id.btn_checkout_confirm)
    public void toCheckout(View v) {
        final String goods = AKGson.toJson(mCheckoutGoodsList);
        AKLog.d(goods);
        if (mPayType == 1) {
            // The server response string is passed as-is to PayTask.pay, which blocks until the
            // user finishes. It therefore runs on a new thread and posts its result to mHandler
            // instead of touching the UI directly.
            CloudApi.buyGoodsByAlipay(uid, goods, new OKCallback<String>() {
                @Override public void onResponse(final String response) {
                    Runnable payRunnable = new Runnable() {
                        @Override public void run() {
                            PayTask alipay = new PayTask(getActivity());
                            String result = alipay.pay(response);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            });
        } else if (mPayType == 2) {
            // The client IP goes with the request, and each field of the returned Wxpay is copied
            // into a PayReq. The outcome comes back through mBroadcastReceiver, not in this
            // callback.
            CloudApi.buyGoodsByWxpay(uid, goods, AKNetwork.getIPAddress(true), new OKCallback<Wxpay>() {
                @Override public void onResponse(Wxpay response) {
                    AKLog.d(response.toString());
                    PayReq req = new PayReq();
                    req.appId = response.getAppid();
                    req.partnerId = response.getPartnerid();
                    req.prepayId = response.getPrepayid();
                    req.nonceStr = response.getNoncestr();
                    req.timeStamp = response.getTimestamp();
                    req.packageValue = response.getPackageA();
                    req.sign = response.getSign();
                    api.sendReq(req);
                }
            });
        } else {
            // Result code 0 shows an insufficient-balance toast and cancels. Code 1 reports
            // success and closes with RESULT_OK. Any other code changes nothing.
            CloudApi.buyGoods(uid, goods, new OKCallback<ResultData<String>>(getActivity(), "提交订单中...") {
                @Override public void onResponse(ResultData<String> result) {
                    int code = result.getCode();
                    if (code == 0) {
                        showToast("帐户余额不足");
                        getActivity().setResult(Activity.RESULT_CANCELED);
                    } else if (code == 1) {
                        showToast("购买成功");
                        getActivity().setResult(Activity.RESULT_OK);
                        AppManager.getInstance().finishActivity(getActivity());
                    }
                }
            });
        }
    }

    /**
     * Message code that links the Alipay worker thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * A Handler built with no arguments binds to the Looper of the thread creating the fragment,
     * so the toasts and activity calls below run there rather than on the Alipay worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the Alipay result string, and only resultStatus decides the
                    // outcome: 9000 closes with RESULT_OK, while 8000 and every other status set
                    // RESULT_CANCELED and differ only in the toast.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    AKLog.d("xxxx", "payresult " + payResult);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功");
                        getActivity().setResult(Activity.RESULT_OK);
                        AppManager.getInstance().finishActivity(getActivity());
                    } else {
                        getActivity().setResult(Activity.RESULT_CANCELED);
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            showToast("支付结果确认中...");
                        } else {
                            // 其他值判断为支付失败
                            showToast("支付失败...");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

}
