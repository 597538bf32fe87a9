/*
 * Base activity that registers itself with AppManager for its whole lifetime, inflates the
 * subclass layout, binds views with ButterKnife, and then calls initData before initView with the
 * content root. It also owns one reusable ProgressDialog that serves every ProgressController
 * call.
 */
package com.evnenex.banggou.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

import com.evnenex.banggou.app.AppManager;
import com.evnenex.banggou.interf.ProgressController;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity implements ProgressController {

    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        setContentView(getContentResource());
        ButterKnife.bind(this);
        // initData runs before initView, so any fields it sets are ready when the views are
        // filled.
        initData();
        // android.R.id.content is the framework container that holds the inflated layout.
        initView(findViewById(android.R.id.content));
    }

    /** 布局资源 */
    public abstract int getContentResource();

    protected abstract void initView(View view);

    protected void initData() {
    }

    @Override
    public ProgressDialog showProgress() {
        return showProgress("加载中...");
    }

    @Override
    public ProgressDialog showProgress(@StringRes int resid) {
        return showProgress(getString(resid));
    }

    @Override
    public ProgressDialog showProgress(CharSequence message) {
        // The dialog is created once and reused, so later calls only change its message.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(message);
        // No dialog window is attached while the activity is finishing, and a dialog already
        // showing is not shown again.
        if (!isFinishing() && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        return mProgressDialog;
    }

    @Override
    public void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        // The dialog is dismissed before destruction so its window does not outlive the activity.
        hideProgress();
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
