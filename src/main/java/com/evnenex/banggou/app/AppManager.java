/*
 * Tracks live activities in a singleton stack so the app can finish some or all of them at once.
 * Callers push and drop entries through addActivity and removeActivity. The finish methods remove
 * entries and call finish only on activities not already finishing. Loops run over a copy of the
 * stack, so removals made during the loop do not disturb the iteration.
 */
package com.evnenex.banggou.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 应用中 Activity 的栈管理（BaseActivity 在 onCreate/onDestroy 中登记与注销）
 */
public class AppManager {

    /**
     * Matched against the exact runtime class name, so only that class is spared; a subclass of it
     * would be finished.
     */
    private static final String MAIN_ACTIVITY = "com.evnenex.banggou.ui.activity.MainActivity";

    private static AppManager sInstance;
    private final Stack<Activity> mActivityStack = new Stack<>();

    private AppManager() {
    }

    /**
     * Creates the single instance on first use. It is synchronized so two threads cannot both see
     * null and build two instances.
     */
    public static synchronized AppManager getInstance() {
        if (sInstance == null) {
            sInstance = new AppManager();
        }
        return sInstance;
    }

    public void addActivity(Activity activity) {
        mActivityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivityStack.remove(activity);
    }

    /**
     * Finishes the activity and removes it; a null activity is ignored.
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            mActivityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        List<Activity> all = new ArrayList<>(mActivityStack);
        // The stack is emptied before the finish calls, so it no longer holds the activities being
        // closed.
        mActivityStack.clear();
        for (Activity activity : all) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束主界面之上的所有 Activity，回到 MainActivity
     */
    public void finishToMainActivity() {
        for (Activity activity : new ArrayList<>(mActivityStack)) {
            if (!MAIN_ACTIVITY.equals(activity.getClass().getName())) {
                finishActivity(activity);
            }
        }
    }
}
