/*
 * Gson-mapped pair of strings: JSON "usetime" fills earnTime and "usestatus" fills earnsStatus.
 * Both stay raw text with no parsing, and toString prints them.
 */
package com.evnenex.banggou.bean;

import com.google.gson.annotations.SerializedName;

public class EarnInfo {

    @SerializedName("usetime")
    private String earnTime;

    @SerializedName("usestatus")
    private String earnsStatus;

    public void setEarnTime(String earnTime) {
        this.earnTime = earnTime;
    }

    public void setEarnsStatus(String earnsStatus) {
        this.earnsStatus = earnsStatus;
    }

    public String getEarnTime() {
        return earnTime;
    }

    public String getEarnsStatus() {
        return earnsStatus;
    }

    @Override
    public String toString() {
        return "{" +
                "earnTime='" + earnTime + '\'' +
                ", earnsStatus='" + earnsStatus + '\'' +
                '}';
    }
}
