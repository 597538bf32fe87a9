/*
 * Loads a product's HTML description from the server into the web view inherited from
 * WebViewFragment, using the product id passed in the arguments bundle.
 */
package com.evnenex.banggou.ui.fragment;

import android.os.Bundle;

import com.evnenex.banggou.bean.ProductDescription;
import com.evnenex.banggou.bean.ResultData;
import com.evnenex.banggou.controller.CloudApi;
import com.evnenex.banggou.network.OKCallback;

public class ProductDescFragment extends WebViewFragment {
    public static final String BUNDLE_KEY_PRODUCT_ID = "BUNDLE_KEY_PRODUCT_ID";

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            throw new IllegalArgumentException("args is null in ProductDescFragment");
        }
        // getString yields null when the id key is absent; only a missing bundle is rejected
        // above.
        String productId = bundle.getString(BUNDLE_KEY_PRODUCT_ID);
        CloudApi.getProductDesc(productId, new OKCallback<ResultData<ProductDescription>>(getActivity()) {
            @Override
            public void onResponse(ResultData<ProductDescription> response) {
                // Only code 1 loads the HTML, with a null base URL; any other code leaves the web
                // view unchanged.
                if (response.getCode() == 1) {
                    mWebView.loadDataWithBaseURL(null, response.getData().getDescr(), "text/html", "UTF-8", null);
                }
            }
        });
    }
}
