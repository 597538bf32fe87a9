package com.evnenex.banggou.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Receives the WeChat payment result and passes it on as the "action_wxpay" broadcast that the
 * checkout, order and recharge screens listen for, then closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        if (!api.handleIntent(getIntent(), this)) finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        sendBroadcast(new Intent("action_wxpay").putExtra("code_wxpay",
                resp.errCode == BaseResp.ErrCode.ERR_OK ? "code_success" : "code_fail"));
        finish();
    }
}
