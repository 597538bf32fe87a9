/*
 * Gson-mapped recharge record. money and the other fields stay strings, so no arithmetic happens
 * here.
 */
package com.evnenex.banggou.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One recharge record.
 */
public class RechargeOrder {

    @SerializedName("way")
    private String way;     // 充值方式
    @SerializedName("time")
    private String time;    // 充值时间
    @SerializedName("money")
    private String money;   // 充值金额(元)

    public String getWay() {
        return way;
    }

    public String getTime() {
        return time;
    }

    public String getMoney() {
        return money;
    }
}
