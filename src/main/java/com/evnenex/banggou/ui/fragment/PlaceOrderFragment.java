/*
 * Order screen for buying a product passed in through the arguments bundle. It shows the product
 * with its remaining count and round progress, lets the user set a purchase count, and submits the
 * order by account balance, Alipay or WeChat Pay. The count can come from presets, plus or minus
 * buttons, or typed input. The chosen count lives in mProduct's num string, and updateNum writes
 * it there and refreshes the total and share labels. Alipay results return through mHandler, while
 * WeChat results arrive as an action_wxpay broadcast handled by mBroadcastReceiver.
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
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.evnenex.banggou.R;
import com.evnenex.banggou.app.AppContext;
import com.evnenex.banggou.app.AppManager;
import com.evnenex.banggou.bean.BuyNowProduct;
import com.evnenex.banggou.bean.CheckoutGoods;
import com.evnenex.banggou.bean.PayResult;
import com.evnenex.banggou.bean.ResultData;
import com.evnenex.banggou.bean.Wxpay;
import com.evnenex.banggou.controller.CloudApi;
import com.evnenex.banggou.network.ImageLoader;
import com.evnenex.banggou.network.OKCallback;
import com.evnenex.banggou.util.AKGson;
import com.evnenex.banggou.util.AKLog;
import com.evnenex.banggou.util.AKNetwork;
import com.evnenex.banggou.util.AKString;
import com.evnenex.banggou.util.AKView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class PlaceOrderFragment extends BaseFragment {
    /**
     * Message what value that tags Alipay results posted from the pay thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Arguments key under which the caller must put a Serializable BuyNowProduct; initData throws
     * without it.
     */
    public static final String BUNDLE_KEY_PRODUCT = "BUNDLE_KEY_PRODUCT";
    @Bind(R.id.iv_place_order_product)
    ImageView mProductImageView;
    @Bind(R.id.tv_place_order_product)
    TextView mProductTextView;
    @Bind(R.id.tv_place_order_people_num)
    TextView mTotalPeopleTextView;
    @Bind(R.id.tv_place_order_remain_num)
    TextView mRemainTextView;
    @Bind(R.id.et_place_order_num)
    EditText mParticipationNumEditText;
    @Bind(R.id.tv_place_order_price)
    TextView mAmountTextView;
    @Bind(R.id.tv_place_order_product_num)
    TextView mProductNumTextView;
    @Bind(R.id.tv_place_order_rate)
    TextView mRateTextView;
    @Bind(R.id.pb_place_order)
    ProgressBar mProgressBar;
    @Bind(R.id.rg_checkout_pay_method)
    RadioGroup mRadioGroup;
    @Bind(R.id.iv_tenyuan)
    ImageView ivTenYuan;

    /**
     * Product being ordered; its num field doubles as the committed purchase count that plus,
     * minus and submit read.
     */
    private BuyNowProduct mProduct;
    /**
     * WeChat API created and registered in initView; the WeChat branch of onSubmitEvent sends the
     * pay request through it.
     */
    private IWXAPI api;

    /**
     * Device IP address, fetched once in initView and sent along with WeChat orders.
     */
    private String ipAddress;
    /**
     * Payment method set by the radio group: 0 balance, 1 Alipay, 2 WeChat. It starts at 0, so
     * submit takes the balance branch unless another button has been checked.
     */
    private int mPayType;

    @Bind(R.id.tv_place_order_num_10)
    TextView mTvNum10;
    @Bind(R.id.tv_place_order_num_50)
    TextView mTvNum50;
    @Bind(R.id.tv_place_order_num_100)
    TextView mTvNum100;
    @Bind(R.id.polace_order_root_layout)
    View mPlaceOrder;
    private View mLastView;

    @Override
    public int getContentResource() {
        return R.layout.fragment_place_order;
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // The assignment inside the condition loads mProduct. A missing bundle and a missing
        // product raise the same exception, so later methods use mProduct without a null check.
        if (bundle == null || (mProduct = (BuyNowProduct) bundle.getSerializable(BUNDLE_KEY_PRODUCT)) == null) {
            throw new IllegalArgumentException("arguments is null in PlaceOrderFragment");
        }

        if (mProduct != null) {
            if (mProduct.isTenYuan()) {
                AKView.setViewVisible(ivTenYuan, true);
            } else {
                AKView.setViewVisible(ivTenYuan, false);
            }
            // When the callback's show flag is true, only select-all-on-focus is turned on, so the
            // current count is selected when the field gains focus. When the flag is false, the
            // typed count is normalized and committed through UpdateEditText.
            setListener(mPlaceOrder, new OnInputStatusChange() {
                @Override
                public void InputStatusChange(boolean show) {
                    if (show) {
                        inputStatus = true;
                        if (mParticipationNumEditText.isFocusable()) {
                            mParticipationNumEditText.setSelectAllOnFocus(true);
                        }

                    } else {
                        inputStatus = false;
                    }
                    UpdateEditText(inputStatus);
                }
            });
            mParticipationNumEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    EditText textView = (EditText) v;
                    if (hasFocus) {
                        textView.setSelectAllOnFocus(true);
                    } else {
                        textView.setSelectAllOnFocus(true);
                    }
                }
            });
        }
    }

    /**
     * Last show flag seen by the input-status callback; UpdateEditText shadows it with its own
     * parameter.
     */
    private boolean inputStatus = false;

    /**
     * Clamps the typed count into 1..remaining. For ten-yuan products it then rounds up to a
     * multiple of ten, writes any corrected value back into the field and commits it with
     * updateNum. Example: with 25 remaining on a ten-yuan product, 23 becomes 30 and then 20,
     * because 30 exceeds 25. On other products a typed 0 becomes 1.
     */
    private void UpdateEditText(boolean inputStatus) {
        //如果是显示状态 则什么不用做,只需要在下次对键盘隐藏时更新数量即可
        if (!inputStatus) {
            //判断输入是否合法
            int totalWishToEnd = Integer.MAX_VALUE;
            try {
                totalWishToEnd = Integer.parseInt(mProduct.getLast());
            } catch (NumberFormatException e) {

            }
            // Non-numeric text becomes Integer.MIN_VALUE, which the lower bound below turns into
            // 1, so the field ends up showing 1.
            int numWish = Integer.MIN_VALUE;
            try {
                numWish = Integer.parseInt(mParticipationNumEditText.getText().toString());
            } catch (NumberFormatException e) {
                numWish = Integer.MIN_VALUE;
                mParticipationNumEditText.setText(String.valueOf(numWish));
            }
            if (numWish > totalWishToEnd) {
                numWish = totalWishToEnd;
                mParticipationNumEditText.setText(String.valueOf(numWish));
            } else if (numWish < 1) {
                numWish = 1;
                mParticipationNumEditText.setText(String.valueOf(numWish));
            }
            //判断是否是10元区
            if (mProduct.isTenYuan() && numWish % 10 > 0) {
                numWish = (numWish / 10 + 1) * 10;
                // 超过剩余人次时取下一个较小的10的倍数
                if (numWish > totalWishToEnd) {
                    numWish -= 10;
                }
                mParticipationNumEditText.setText(String.valueOf(numWish));
            }
            updateNum(String.valueOf(numWish));
        }
    }

    @Override
    protected void initView(View root) {
        // registerApp runs here, before any pay request is sent through api.
        api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        ipAddress = AKNetwork.getIPAddress(true);
        // 商品图片
        ImageLoader.getInstance(this).load(mProductImageView, mProduct.getImage(), R.mipmap.ic_placeholder, R.mipmap.ic_placeholder);
        mRemainTextView.setText(mProduct.getLast());
        mProductTextView.setText(mProduct.getTitle());
        mTotalPeopleTextView.setText(mProduct.getValue());
        mParticipationNumEditText.setText(mProduct.getNum());
        // Moves the cursor to the end of the initial count text.
        mParticipationNumEditText.setSelection(mParticipationNumEditText.getText().length());
        // Commits the count from the arguments so the labels match it before any user input.
        updateNum(mProduct.getNum());
        mParticipationNumEditText.clearFocus();
        //更新进度
        int thisRoundPurchaseNum = Integer.parseInt(mProduct.getValue());
        int remainNumP = Integer.parseInt(mProduct.getLast());
        mProgressBar.setMax(thisRoundPurchaseNum);
        mProgressBar.setProgress(thisRoundPurchaseNum - remainNumP);

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_checkout_pay_balance:
                        // 帐户余额支付
                        mPayType = 0;
                        break;
                    case R.id.rb_checkout_pay_alipay:
                        // 支付宝支付
                        mPayType = 1;
                        break;
                    case R.id.rb_checkout_pay_wxpay:
                        // 微信支付
                        mPayType = 2;
                        break;
                }
            }
        });
    }

    /**
     * Stores num as the committed count and refreshes the labels. num must be numeric, or
     * Float.parseFloat throws. The share is num over the round total as a percent: 5 of 200 gives
     * 2.50%. Because the division is done in float, a total of 0 gives Infinity or NaN rather than
     * an exception.
     */
    private void updateNum(String num) {
        mProduct.setNum(num);
        mAmountTextView.setText(num + "元");
        mProductNumTextView.setText("共" + num + "件,总计");
        mAmountTextView.setText(num + "元");
        float rate = (Float.parseFloat(num) / Integer.parseInt(mProduct.getValue())) * 100;
        //格式化输出，保留两位小数
        mRateTextView.setText(String.format("%.2f", rate) + "%");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered once, as onDestroy unregisters once.
        getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter("action_wxpay"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, since Android throws IllegalArgumentException
        // when unregistering a receiver that is not registered.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Applies a preset count taken from the tapped view's text, capped at the remaining count with
     * a toast. With 37 left, tapping 50 sets both the field and the total to 37. The other presets
     * are deselected and the tapped one is marked selected.
     */
    @OnClick({R.id.tv_place_order_num_10, R.id.tv_place_order_num_50, R.id.tv_place_order_num_100})
    void onClick(View v) {
        int totalWishToEnd = Integer.parseInt(mProduct.getLast());
        String number = ((TextView) v).getText().toString();
        if (Integer.parseInt(number) > totalWishToEnd) {
            showToast("已超过剩余人次");
            number = totalWishToEnd + "";
        }
        mParticipationNumEditText.setText(number);
        cancelAllNumber();
        v.setSelected(true);
        if (Integer.parseInt(number) > totalWishToEnd) {
            number = "" + mProduct.getLast();
            v.setSelected(false);
        }
        updateNum(number);
    }


    /**
     * Steps the committed count down by 10 on ten-yuan products and by 1 otherwise, starting from
     * mProduct's num rather than the field's text. A result of 0 or less is ignored, so 10 on a
     * ten-yuan product stays 10, yet the preset highlight is still cleared.
     */
    @OnClick(R.id.iv_place_order_sub)
    void onSubEvent() {
        cancelAllNumber();
        int num = Integer.parseInt(mProduct.getNum());
        if (mProduct.isTenYuan()) {
            num = num - 10;
        } else {
            --num;
        }
        if (num > 0) {
            updateNum("" + num);
            mParticipationNumEditText.setText("" + num);
        }
    }

    private void cancelAllNumber() {
        mTvNum10.setSelected(false);
        mTvNum50.setSelected(false);
        mTvNum100.setSelected(false);
    }

    /**
     * Mirror of onSubEvent: steps up by 10 or 1 and ignores any result above the remaining count.
     * With 95 left, 90 on a ten-yuan product stays 90.
     */
    @OnClick(R.id.iv_place_order_add)
    void onAddEvent() {
        cancelAllNumber();
        int num = Integer.parseInt(mProduct.getNum());
        if (mProduct.isTenYuan()) {
            num = num + 10;
        } else {
            num = num + 1;
        }
        if (num <= Integer.parseInt(mProduct.getLast())) {
            updateNum("" + num);
            mParticipationNumEditText.setText("" + num);
        }
    }


    //商品购买：数量必须大于0
    @OnClick(R.id.btn_place_order)
    void onSubmitEvent() {
        // A non-numeric count ends the submit silently, while a count of 0 or less shows a toast
        // first.
        try {
            int num = Integer.parseInt(mProduct.getNum());
            if (num <= 0) {
                showToast("购买数量最小为1");
                return;
            }
        } catch (NumberFormatException e) {
            return;
        }
        // The order body is a JSON array holding the single checkout entry of mProduct.
        List<CheckoutGoods> list = new ArrayList<>(1);
        list.add(mProduct.checkout());
        String goods = AKGson.toJson(list);

        AKLog.d("xxxx", "goods " + goods);

        // Without a logged-in user id nothing is sent; the user only sees a login prompt.
        String uid = AppContext.getInstance().getLoginUserId();
        if (AKString.isEmpty(uid)) {
            showToast("请先登录");
        }else {
            // Alipay branch: the server's response string is turned into order info and paid
            // through PayTask.
            if(mPayType == 1) {

                CloudApi.buyGoodsByAlipay(uid, goods, new OKCallback<String>() {
                    @Override
                    public void onResponse(final String response) {
                        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new
                        // thread. Its result string is posted to mHandler, which shows toasts and
                        // finishes the activity on its own thread.
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(getActivity());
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


            }else if(mPayType == 2){

                // WeChat branch: the server returns prepay fields, which are copied one to one
                // into a PayReq and sent through api. The payment outcome comes back later as the
                // action_wxpay broadcast, not in this callback.
                CloudApi.buyGoodsByWxpay(uid, goods, ipAddress, new OKCallback<Wxpay>(getActivity()) {
                    @Override
                    public void onResponse(Wxpay response) {

                        AKLog.d(response.toString());
                        PayReq request = new PayReq();
                        request.appId = response.getAppid();
                        request.partnerId = response.getPartnerid();
                        request.prepayId = response.getPrepayid();
                        request.nonceStr = response.getNoncestr();
                        request.timeStamp = response.getTimestamp();
                        request.packageValue = response.getPackageA();
                        request.sign = response.getSign();
                        api.sendReq(request);

                    }
                });

            }
            else {
                // Balance branch: response code 0 reports insufficient balance, code 1 closes the
                // activity after a success toast, and any other code shows nothing.
                CloudApi.buyGoods(uid, goods, new OKCallback<ResultData<String>>(getActivity(), "提交订单中...") {
                    @Override
                    public void onResponse(ResultData<String> response) {
                        Log.d("CloudApi", response.toString());
                        int code = response.getCode();
                        if (code == 0) {
                            showToast("帐户余额不足");
                        } else if (code == 1) {
                            showToast("购买成功");
                            // 关闭直接支付活动
                            AppManager.getInstance().finishActivity(getActivity());
                        }
                    }
                });
            }
        }
    }


    /**
     * Receives the WeChat pay outcome. A code_wxpay extra equal to code_success closes the
     * activity; anything else, including a missing extra, sets RESULT_CANCELED and keeps the
     * screen open.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String code = intent.getStringExtra("code_wxpay");
            if(code != null && code.equals("code_success")){
                AppManager.getInstance().finishActivity(getActivity());
            }else{
                getActivity().setResult(Activity.RESULT_CANCELED);
            }

        }
    };

    /**
     * Handles messages posted by the Alipay thread. It is bound to the Looper of the thread that
     * constructs the fragment, and its toasts and activity finish run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    AKLog.e("xxxx", "payresult " + payResult);
                    // 判断resultStatus 为"9000"则代表支付成功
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
