/*
 * Gson-mapped full share for the detail screen, including its winning code and reveal time. Every
 * field is a string, or a list of strings, as received. img holds relative paths, and no host is
 * added to them here.
 */
package com.evnenex.banggou.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Full content of one share.
 */
public class ShareDetail {

    @SerializedName("title")
    private String title;
    @SerializedName("uname")
    private String uname;       // 晒单用户名
    @SerializedName("time")
    private String time;        // 晒单时间
    @SerializedName("gname")
    private String gname;       // 商品名称
    @SerializedName("content")
    private String content;
    @SerializedName("times")
    private String times;       // 期数
    @SerializedName("code")
    private String code;        // 幸运码
    @SerializedName("reachtime")
    private String reachtime;   // 揭晓时间
    @SerializedName("img")
    private List<String> img;   // 图片相对路径

    public String getTitle() {
        return title;
    }

    public String getUname() {
        return uname;
    }

    public String getTime() {
        return time;
    }

    public String getGname() {
        return gname;
    }

    public String getContent() {
        return content;
    }

    public String getTimes() {
        return times;
    }

    public String getCode() {
        return code;
    }

    public String getReachtime() {
        return reachtime;
    }

    public List<String> getImg() {
        // Returns the parsed list itself, which is null when the field is absent.
        return img;
    }
}
