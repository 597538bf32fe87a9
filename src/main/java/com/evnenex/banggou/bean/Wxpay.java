/*
 * Holds the payment request fields exactly as received, all as strings, with getters that return
 * them unchanged.
 */
package com.evnenex.banggou.bean;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat pay request parameters, returned unwrapped by the server.
 */
public class Wxpay {

    @SerializedName("appid")
    private String appid;
    @SerializedName("partnerid")
    private String partnerid;
    @SerializedName("prepayid")
    private String prepayid;
    @SerializedName("noncestr")
    private String noncestr;
    @SerializedName("timestamp")
    private String timestamp;
    /**
     * "package" is a Java keyword, hence the field name.
     */
    @SerializedName("package")
    private String packageA;
    @SerializedName("sign")
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackageA() {
        return packageA;
    }

    public String getSign() {
        return sign;
    }

    @Override
    public String toString() {
        // Labels packageA with its JSON name "package", so the output matches the server's field
        // names.
        return "{appid='" + appid + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", package='" + packageA + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
