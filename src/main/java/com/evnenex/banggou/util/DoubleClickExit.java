package com.evnenex.banggou.util;

import android.app.Activity;
import android.view.KeyEvent;

import com.evnenex.banggou.app.AppManager;

/**
 * 再按一次退出程序
 */
public class DoubleClickExit {

    private static final long INTERVAL = 2000;

    private final Activity mActivity;
    private long mLastBackTime;

    public DoubleClickExit(Activity activity) {
        mActivity = activity;
    }

    /**
     * BACK: the first press toasts, a second press within 2 s finishes every activity.
     * Returns true for BACK, false for other keys.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        long now = System.currentTimeMillis();
        if (now - mLastBackTime < INTERVAL) {
            AppManager.getInstance().finishAllActivity();
            mActivity.finish();
        } else {
            mLastBackTime = now;
            AKToast.show(mActivity, "再按一次退出程序");
        }
        return true;
    }
}
