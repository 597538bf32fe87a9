/*
 * Wraps one named SharedPreferences file for reading and writing string and boolean values. Writes
 * use apply, so they change the in-memory values at once and reach disk asynchronously.
 */
package com.evnenex.banggou.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 封装
 */
public class AKSp {

    private final SharedPreferences mSp;

    /**
     * mode goes to getSharedPreferences unchanged, for example Context.MODE_PRIVATE.
     */
    public AKSp(Context context, String name, int mode) {
        mSp = context.getSharedPreferences(name, mode);
    }

    public String get(String key, String def) {
        return mSp.getString(key, def);
    }

    public boolean get(String key, boolean def) {
        return mSp.getBoolean(key, def);
    }

    /**
     * A null value removes the key, so get returns its default (null for AppConfig).
     */
    public void put(String key, String value) {
        if (value == null) {
            mSp.edit().remove(key).apply();
        } else {
            mSp.edit().putString(key, value).apply();
        }
    }

    /**
     * Each put opens and applies its own editor, so several puts are separate writes.
     */
    public void put(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }
}
