/*
 * Thin wrappers over android.util.Log that use the tag "banggou" when none is given. Each message
 * goes through String.valueOf, so a null message is logged as the text "null".
 */
package com.evnenex.banggou.util;

import android.util.Log;

/**
 * 日志工具
 */
public class AKLog {

    private static final String TAG = "banggou";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
