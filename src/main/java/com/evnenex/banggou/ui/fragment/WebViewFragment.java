/*
 * Shows a web page in a WebView with JavaScript on, loading the URL from the BUNDLE_KEY_URL
 * argument when one is given. initData reads the URL and initView loads it.
 */
package com.evnenex.banggou.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evnenex.banggou.R;

/**
 * 网页界面。子类(ProductDescFragment)可不调用 super.initData()，自行向 mWebView 加载内容(异步回调中)
 */
public class WebViewFragment extends BaseFragment {

    public static final String BUNDLE_KEY_URL = "BUNDLE_KEY_URL";

    WebView mWebView;
    private String mUrl;

    @Override
    public int getContentResource() {
        return R.layout.fragment_web_view;
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUrl = bundle.getString(BUNDLE_KEY_URL);
        }
    }

    @Override
    protected void initView(View view) {
        mWebView = (WebView) view.findViewById(R.id.wv_web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 链接在本界面内打开
        mWebView.setWebViewClient(new WebViewClient());
        // Without a URL the view stays blank, so a subclass that skips initData can load its own
        // content.
        if (mUrl != null) {
            mWebView.loadUrl(mUrl);
        }
    }
}
