/*
 * Gson-mapped ticker entry. goodsId and times together identify the period it refers to, the same
 * pair that UIHelper.showProductDetail takes.
 */
package com.evnenex.banggou.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One line of the home winner ticker.
 */
public class Notice {

    @SerializedName("uname")
    private String userName;    // 中奖者
    @SerializedName("minutes")
    private String minutes;     // 几分钟前
    @SerializedName("gname")
    private String goodsName;   // 商品名称
    @SerializedName("gid")
    private String goodsId;     // 商品ID
    @SerializedName("times")
    private String times;       // 期数

    public String getUserName() {
        return userName;
    }

    public String getMinutes() {
        return minutes;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getTimes() {
        return times;
    }
}
