/*
 * Gson-mapped share record used in both share lists and passed in a Bundle to the detail and edit
 * screens. getUser turns the poster's id, name and raw avatar path into a fresh UserInfo for the
 * user page. getAvatar and getGimg join their paths to AppConfig.host for display. getImage
 * returns the raw relative paths unchanged, so the caller must add the host itself.
 */
package com.evnenex.banggou.bean;

import com.evnenex.banggou.app.AppConfig;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A published share (晒单) or, in the unshared list, a won period still to be shared.
 */
public class Share implements Serializable {

    @SerializedName("showid")
    private String shareId;         // 晒单ID
    @SerializedName("gid")
    private String productId;       // 商品ID
    @SerializedName("times")
    private String times;           // 期数
    @SerializedName("uid")
    private String userId;          // 晒单用户 ID
    @SerializedName("uname")
    private String uname;           // 晒单用户名
    @SerializedName("icon")
    private String avatar;          // 用户头像相对路径
    @SerializedName("time")
    private String createAt;        // 晒单时间
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("gname")
    private String productName;     // 商品名称
    @SerializedName("img")
    private List<String> image;     // 晒单图片相对路径
    @SerializedName("gimg")
    private String gimg;            // 商品图片相对路径
    @SerializedName("prefecture")
    private String prefecture;      // 购买区, "1" 为十元专区

    public String getShareId() {
        return shareId;
    }

    public String getProductId() {
        return productId;
    }

    public String getTimes() {
        return times;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public UserInfo getUser() {
        // A new UserInfo is built on each call. It holds the raw avatar path, not the
        // host-prefixed one that getAvatar returns.
        UserInfo user = new UserInfo();
        user.setId(userId);
        user.setName(uname);
        user.setAvatar(avatar);
        return user;
    }

    public String getCreateAt() {
        return createAt;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * Example: times "12" and product "Phone" give "(第12期)Phone".
     */
    public String getProductTitle() {
        return "(第" + times + "期)" + productName;
    }

    public boolean hasAvatar() {
        // Null and empty both mean no avatar; getAvatar itself does not check.
        return avatar != null && avatar.length() != 0;
    }

    public String getAvatar() {
        return AppConfig.host("http://203.0.113.1/") + avatar;
    }

    public List<String> getImage() {
        return image;
    }

    public String getGimg() {
        return AppConfig.host("http://203.0.113.10/") + gimg;
    }

    public boolean isTenYuanProduct() {
        // Null or any value other than "1" counts as outside the ten-yuan zone.
        return "1".equals(prefecture);
    }
}
