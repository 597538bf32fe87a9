/*
 * Gson-mapped notification. It is Serializable so a list item can be passed in a Bundle to the
 * detail screen through UIHelper.showNotifyDetail.
 */
package com.evnenex.banggou.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * System notification; content is HTML and only filled by the detail request.
 */
public class Notify implements Serializable {

    @SerializedName("broadid")
    private String notifyId;
    @SerializedName("title")
    private String title;
    @SerializedName("time")
    private String time;
    @SerializedName("content")
    private String content;

    public String getNotifyId() {
        return notifyId;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
