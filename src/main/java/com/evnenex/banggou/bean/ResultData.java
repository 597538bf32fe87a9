package com.evnenex.banggou.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Common server envelope: a status code (1 = success) and the payload.
 */
public class ResultData<T> {

    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "{code=" + code + ", data=" + data + '}';
    }
}
