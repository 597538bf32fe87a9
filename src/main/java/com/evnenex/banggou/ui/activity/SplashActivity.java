/*
 * Splash screen that shows an image and the app name with its version, then moves on after a delay
 * read from the splash_mills integer resource. When the delay ends, on a first start it opens the
 * welcome screen and clears the first-start flag; otherwise it logs in with the stored user id and
 * opens the main screen. In both cases the splash activity then finishes. onDestroy removes the
 * pending Runnable, so leaving the splash early starts neither screen.
 */
package com.evnenex.banggou.ui.activity;

import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnenex.banggou.R;
import com.evnenex.banggou.app.AppConfig;
import com.evnenex.banggou.app.AppContext;
import com.evnenex.banggou.app.AppManager;
import com.evnenex.banggou.controller.UIHelper;
import com.evnenex.banggou.network.ImageLoader;
import com.evnenex.banggou.util.AKSystem;

/**
 * 开屏界面
 */
public class SplashActivity extends BaseActivity {

    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            AppConfig config = AppConfig.getInstance(SplashActivity.this);
            // Only the first-start case skips login, since the welcome screen itself leads to the
            // main screen.
            if (config.getFirstStart()) {
                UIHelper.showFirstStart(SplashActivity.this);
                // The flag is cleared right after the welcome screen is started, so later runs of
                // this check take the login branch.
                config.setFirstStart(false);
            } else {

                AppContext.getInstance().login(config.getUserId());

                UIHelper.showMain(SplashActivity.this);
            }
            AppManager.getInstance().finishActivity(SplashActivity.this);
        }
    };

    @Override
    public int getContentResource() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initData() {
        super.initData();

        int mills = getResources().getInteger(R.integer.splash_mills);
        // The delay is scheduled from initData and runs on the Handler's thread.
        mHandler.postDelayed(mRunnable, mills);
    }

    @Override
    protected void initView(@Nullable View view) {

        // 显示图片
        ImageView imageView = (ImageView) findViewById(R.id.iv_splash);
        ImageLoader.getInstance(this).load(imageView, R.mipmap.bg_splash);

        // 显示版本信息
        TextView textView = (TextView) findViewById(R.id.tv_splash);
        String version = AKSystem.getVersion(this);
        final String appName = getString(R.string.app_name);
        // Displayed as the app name, then " v", then the version string.
        textView.setText(appName + " v" + version);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed before nulling so a pending Runnable cannot start a new screen after this
        // activity is destroyed.
        mHandler.removeCallbacks(mRunnable);
        mRunnable = null;
        mHandler = null;
    }
}
