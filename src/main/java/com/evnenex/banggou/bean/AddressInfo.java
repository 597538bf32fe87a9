/*
 * Gson-mapped delivery address whose default flag arrives as a string. isDefault compares the flag
 * to IS_DEFAULT, so null or any other value, NO_DEFAULT included, reads as not default.
 * setIsDefault lets a caller change the flag locally using one of the two constants. The class is
 * Serializable so it can travel in a Bundle between screens.
 */
package com.evnenex.banggou.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One delivery address of the user.
 */
public class AddressInfo implements Serializable {

    public static final String IS_DEFAULT = "1";
    public static final String NO_DEFAULT = "0";

    @SerializedName("addressid")
    private String id;
    @SerializedName("name")
    private String name;        // 收货人
    @SerializedName("tel")
    private String phone;
    @SerializedName("province")
    private String province;
    @SerializedName("city")
    private String city;
    @SerializedName("content")
    private String content;     // 详细地址
    @SerializedName("isdefault")
    private String isDefault;   // "1" 默认地址

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getContent() {
        return content;
    }

    public boolean isDefault() {
        // The constant comes first in equals, so a missing isdefault field gives false rather than
        // a NullPointerException.
        return IS_DEFAULT.equals(isDefault);
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
