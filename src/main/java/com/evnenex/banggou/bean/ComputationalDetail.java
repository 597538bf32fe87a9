/*
 * Gson-mapped record of one participation, kept as strings exactly as received.
 */
package com.evnenex.banggou.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One participation used in the lucky-code computation.
 */
public class ComputationalDetail {

    @SerializedName("time")
    private String time;    // 参与时间
    @SerializedName("code")
    private String code;    // 时间换算的数值
    @SerializedName("name")
    private String name;    // 用户名

    public String getTime() {
        return time;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Debug text listing all three fields; null fields print as null.
        return "{time='" + time + "', code='" + code + "', name='" + name + "'}";
    }
}
