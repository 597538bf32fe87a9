/*
 * Holds a credit summary as Gson reads it from JSON: the current balance as an int, the total and
 * yesterday's income as strings, a use status, and a list of EarnInfo entries.
 */
package com.evnenex.banggou.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Integration {

    @SerializedName(value = "credit")
    private int creditBalance;
    @SerializedName(value = "creditsum")
    private String creditTotalIncome;
    @SerializedName(value = "ycreditsum")
    private String yesterdayCreditIncome;
    @SerializedName(value = "usestatus")
    private int useStatus;
    /**
     * Left null by Gson when the key "earndetail" is absent, so callers of getEarnDetails must
     * handle null as well as an empty list.
     */
    @SerializedName(value = "earndetail")
    private List<EarnInfo> earnDetails;

    public void setCreditBalance(int creditBalance) {
        this.creditBalance = creditBalance;
    }

    public void setCreditTotalIncome(String creditTotalIncome) {
        this.creditTotalIncome = creditTotalIncome;
    }

    public void setYesterdayCreditIncome(String yesterdayCreditIncome) {
        this.yesterdayCreditIncome = yesterdayCreditIncome;
    }

    public void setUseStatus(int useStatus) {
        this.useStatus = useStatus;
    }

    public void setEarnDetails(List<EarnInfo> earnDetails) {
        this.earnDetails = earnDetails;
    }

    public int getCreditBalance() {
        return creditBalance;
    }

    public String getCreditTotalIncome() {
        return creditTotalIncome;
    }

    public String getYesterdayCreditIncome() {
        return yesterdayCreditIncome;
    }

    public int getUseStatus() {
        return useStatus;
    }

    public List<EarnInfo> getEarnDetails() {
        return earnDetails;
    }

    @Override
    public String toString() {
        // Quotes creditBalance even though it is an int, and prints earnDetails through the list's
        // own toString, which calls each EarnInfo's toString.
        return "{" +
                "creditBalance='" + creditBalance + '\'' +
                ", creditTotalIncome='" + creditTotalIncome + '\'' +
                ", yesterdayCreditIncome='" + yesterdayCreditIncome + '\'' +
                ", useStatus=" + useStatus +
                ", earnDetails=" + earnDetails +
                '}';
    }
}
