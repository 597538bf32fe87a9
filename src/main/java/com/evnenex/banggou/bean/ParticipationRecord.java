package com.evnenex.banggou.bean;

import com.evnenex.banggou.app.AppConfig;
import com.google.gson.annotations.SerializedName;

/**
 * One user's participation in a period.
 */
public class ParticipationRecord {

    @SerializedName("uid")
    private String userId;      // 用户 ID
    @SerializedName("uname")
    private String name;        // 用户名
    @SerializedName("time")
    private String time;        // 参与时间
    @SerializedName("count")
    private String count;       // 参与人次
    @SerializedName("icon")
    private String avatar;      // 头像相对路径

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getCount() {
        return count;
    }

    public boolean hasAvatar() {
        return avatar != null && avatar.length() != 0;
    }

    public String getAvatar() {
        return AppConfig.host("http://203.0.113.1/") + avatar;
    }

    /**
     * The user page only needs id, name and the raw avatar path.
     */
    public UserInfo createUserInfo() {
        UserInfo user = new UserInfo();
        user.setId(userId);
        user.setName(name);
        user.setAvatar(avatar);
        return user;
    }
}
