/*
 * Application subclass that stores itself in a static field during onCreate and keeps the
 * logged-in user id in memory. login and logout mirror that id into AppConfig, so the stored value
 * follows every change. getInstance returns null until onCreate has run.
 */
package com.evnenex.banggou.app;

import android.app.Application;

import com.squareup.leakcanary.RefWatcher;

public class AppContext extends Application {

    private static AppContext sInstance;

    private String mUid;
    private RefWatcher refWatcher;

    @Override
    public void onCreate() {
        super.onCreate();

        sInstance = this;
    }

    public static AppContext getInstance() {
        return sInstance;
    }

    public RefWatcher getRefWatcher() {
        return sInstance.refWatcher;
    }

    public String getLoginUserId() {
        return mUid;
    }

    public boolean isLogin() {
        // Login state is only whether mUid is non-null; onCreate does not load the stored id, so
        // isLogin stays false until login is called.
        return mUid != null;
    }

    public void login(String uid) {
        mUid = uid;

        AppConfig appConfig = AppConfig.getInstance(this);
        appConfig.setUserId(uid);
    }

    public void logout() {
        mUid = null;

        AppConfig appConfig = AppConfig.getInstance(this);
        appConfig.setUserId(null);
    }

}
