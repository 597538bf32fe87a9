/*
 * Gson-mapped invited user. Check hasAvatar before calling getAvatar, because getAvatar always
 * adds the host, even when the path is empty or null.
 */
package com.evnenex.banggou.bean;

import com.evnenex.banggou.app.AppConfig;
import com.google.gson.annotations.SerializedName;

/**
 * A user invited by the current user. All values are shown as text.
 */
public class Friend {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("headersrc")
    private String avatar;          // 头像相对路径
    @SerializedName("jointimes")
    private String joinTimes;       // 参与人次
    @SerializedName("regtime")
    private String registerTime;    // 注册时间

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean hasAvatar() {
        // Both null and the empty string count as no avatar.
        return avatar != null && avatar.length() != 0;
    }

    public String getAvatar() {
        return AppConfig.host("http://203.0.113.1/") + avatar;
    }

    public String getJoinTimes() {
        return joinTimes;
    }

    public String getRegisterTime() {
        return registerTime;
    }
}
