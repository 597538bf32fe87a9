/*
 * Wraps a single period string that Gson reads from the JSON key "times".
 */
package com.evnenex.banggou.bean;

import com.google.gson.annotations.SerializedName;

public class Times {

    @SerializedName("times")
    private String times;

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }
}
