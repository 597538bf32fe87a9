/*
 * Gives the app one shared Gson instance, which Gson allows as it is thread-safe.
 */
package com.evnenex.banggou.util;

import com.google.gson.Gson;

/**
 * 共享的 Gson 实例
 */
public class AKGson {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }
}
