package com.evnenex.banggou.network;

import com.squareup.okhttp.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Callback of OkHttpHelper.enqueue. Every method runs on the main thread. T is read from the
 * subclass's generic superclass (ResultCallback<T> or OKCallback<T>) and drives the parsing.
 */
public abstract class ResultCallback<T> {

    Type mType;

    public ResultCallback() {
        mType = Object.class;
        Class<?> c = getClass();
        while (c != null && c != ResultCallback.class) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType) {
                Type raw = ((ParameterizedType) t).getRawType();
                if (raw == ResultCallback.class || raw == OKCallback.class) {
                    mType = ((ParameterizedType) t).getActualTypeArguments()[0];
                    return;
                }
            }
            c = c.getSuperclass();
        }
    }

    public void onPreExecute(Request request) {
    }

    public void onAfterExecute() {
    }

    public void onFailure(Request request, Exception e) {
    }

    public abstract void onResponse(T response);
}
