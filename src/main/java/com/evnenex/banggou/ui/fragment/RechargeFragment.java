/*
 * Recharge screen: the user picks an amount from a grid of preset cells or a custom-amount field,
 * chooses Alipay or WeChat Pay with a radio group, then confirms. onClick keeps exactly one
 * selected cell in lastSelected, and toCharge reads the amount from that cell, so initView selects
 * the first cell before any confirm can happen. For Alipay, the server's order is paid on a worker
 * thread and the result string returns to mHandler on the main thread. For WeChat, the server's
 * response becomes a PayReq, and the outcome arrives later as the "action_wxpay" broadcast. A
 * successful payment by either route closes the hosting activity.
 */
package com.evnenex.banggou.ui.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.evnenex.banggou.R;
import com.evnenex.banggou.app.AppContext;
import com.evnenex.banggou.app.AppManager;
import com.evnenex.banggou.bean.PayResult;
import com.evnenex.banggou.bean.Wxpay;
import com.evnenex.banggou.controller.CloudApi;
import com.evnenex.banggou.network.OKCallback;
import com.evnenex.banggou.util.AKLog;
import com.evnenex.banggou.util.AKNetwork;
import com.evnenex.banggou.util.AKString;
import com.evnenex.banggou.util.AKSystem;
import com.evnenex.banggou.util.AKView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 充值Fragment
 */
public class RechargeFragment extends BaseFragment {

    /**
     * The what code that tags Alipay results posted to mHandler; it is the only code mHandler acts
     * on.
     */
    private static final int SDK_PAY_FLAG = 1;


    @Bind(R.id.rg_checkout_pay_method)              //支付方式
    RadioGroup mRadioGroup;
    @Bind(R.id.tv_recharge_grid_1)
    TextView mTextView1;
    @Bind(R.id.et_recharge_grid_other)
    EditText mEtOther;                              //自定义充值金额
    /**
     * The currently selected amount view, either a grid cell or mEtOther; it is null until
     * initView selects mTextView1.
     */
    private TextView lastSelected;                  //类似单选
    /**
     * The device IP, read once in initView and sent with WeChat Pay orders.
     */
    private String ipAddress;

    private int mPayType;   //1 支付宝   2 微信支付

    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;

    @Override
    public int getContentResource() {
        return R.layout.fragment_recharge;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listens for the WeChat Pay result broadcast that mBroadcastReceiver handles.
        getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter("action_wxpay"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void initData() {
        mPayType = 1;   //默认是支付宝充值
    }

    @Override
    protected void initView(View view) {
        AKSystem.hideKeyboard(getActivity());
        // The WeChat API handle is created and registered here, before any toCharge call sends a
        // PayReq through it.
        api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        //获取app自己的ip地址
        ipAddress = AKNetwork.getIPAddress(true);
        AKLog.d(ipAddress);
        //default set first one selected
        onClick(mTextView1);
        // Caps the field at its current measured width so that typed text cannot widen it.
        mEtOther.setMaxWidth(mEtOther.getMeasuredWidth());
        // 首次点击输入框只获取焦点、不触发点击，因此在抬起手指时选中它
        mEtOther.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    onClick(v);
                }
                // Returning false leaves the event to the EditText, so it still takes focus and
                // shows the cursor.
                return false;
            }
        });
        //选择支付方式  1:支付宝  2:微信支付
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves mPayType unchanged.
                switch (checkedId) {
                    case R.id.rb_checkout_pay_alipay:
                        mPayType = 1;
                        break;
                    case R.id.rb_checkout_pay_wxpay:
                        mPayType = 2;
                        break;
                }
            }
        });
    }

    /**
     * 点击事件
     * 选择不同的充值金额
     *
     * @param view
     */
    @OnClick({
            R.id.tv_recharge_grid_1,
            R.id.tv_recharge_grid_2,
            R.id.tv_recharge_grid_3,
            R.id.tv_recharge_grid_4,
            R.id.tv_recharge_grid_5,
            R.id.et_recharge_grid_other
    })
    public void onClick(View view) {
        // Tapping the view that is already selected does nothing, so the custom field keeps its
        // typed text.
        if (lastSelected != view) {
            if (view.equals(mEtOther)) {
                mEtOther.setCursorVisible(true);
            } else {
                AKSystem.hideKeyboard(getActivity());
                mEtOther.setCursorVisible(false);
            }

            if (lastSelected != null) {
                lastSelected.setSelected(false);
                // Leaving the custom field clears what was typed, so toCharge never reads an old
                // custom amount after another cell is picked.
                if (lastSelected.equals(mEtOther)) {
                    lastSelected.setText("");
                }
            }
            view.setSelected(true);
            // The cast holds because every bound id is a TextView or the EditText, which extends
            // TextView.
            lastSelected = (TextView) view;
        }
    }

    /**
     * 充值
     *
     * @param v
     */
    @OnClick(R.id.btn_recharge_confirm)
    public void toCharge(View v) {
        if (!AppContext.getInstance().isLogin()) {
            showToast("请先登录");
            return;
        }
        // The amount is whatever text the selected view holds: a preset cell's label or the value
        // typed into the custom field.
        String money = AKView.getText(lastSelected);
        // 自定义金额为空或为 0 时不下单
        if (money.matches("0*")) {
            showToast("请输入充值金额");
            return;
        }
        if (mPayType == 1) {    //用户选择的支付宝支付
            // The server creates the order. Its response string is turned into the Alipay order
            // string by AKString.getAlipayOrder inside the pay thread.
            CloudApi.rechargeByAlipay(AppContext.getInstance().getLoginUserId(), money, new OKCallback<String>() {

                @Override
                public void onResponse(final String response) {
                    // 调起alipay
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // PayTask.pay blocks until the Alipay flow ends, so it runs on this
                            // separate thread. The result goes back through mHandler so that the
                            // UI is updated on the main thread.
                            PayTask alipay = new PayTask(RechargeFragment.this.getActivity());
                            String result = alipay.pay(AKString.getAlipayOrder(response));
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

        } else if (mPayType == 2) {   //用户选择的微信支付
            CloudApi.rechargeByWxpay(AppContext.getInstance().getLoginUserId(), ipAddress, money, new OKCallback<Wxpay>(getActivity()) {
                @Override
                public void onResponse(Wxpay response) {
                    AKLog.d(response.toString());
                    // Every PayReq field is copied from the server's prepay response. sendReq
                    // hands the request to WeChat, and the outcome comes back through the
                    // broadcast that mBroadcastReceiver handles.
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
        }
    }

    /**
     * 处理微信支付完成之后的结果
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String code = intent.getStringExtra("code_wxpay");
            // A missing extra or any other code is ignored, and the screen stays open.
            if (code != null && code.equals("code_success")) {    //充值成功
                AppManager.getInstance().finishActivity(getActivity());
            }
        }
    };

    /**
     * 处理支付宝支付的结果
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Handler was created with the fragment on the main thread, so the pay thread's
            // result is handled here, where toasts and finishing the activity can run.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw string returned by PayTask.pay; only its status
                    // code chooses the branch below.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    AKLog.e("xxxx", "payResult " + payResult);
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功");
                        AppManager.getInstance().finishActivity(getActivity());
                    } else {
                        // "8000"代表支付结果还在等待确认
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
