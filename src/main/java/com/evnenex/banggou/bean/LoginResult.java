package com.evnenex.banggou.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of register/login: code 1 = success with the user id as data.
 */
public class LoginResult {

    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private String data;   // 用户 ID

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
