// Stand-in for the Alipay SDK's PayTask; not the vendor's code.
package com.alipay.sdk.app;

import android.app.Activity;

/** Billing stand-in: every payment comes back unpaid (cancelled by the user). */
public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
