/*
 * Gson-mapped goods category, Serializable so it can be put in a Bundle for the category result
 * screens.
 */
package com.evnenex.banggou.bean;

import com.evnenex.banggou.app.AppConfig;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Goods category; typeid "1" is the ten-yuan zone.
 */
public class Category implements Serializable {

    @SerializedName("typeid")
    private String typeId;
    @SerializedName("name")
    private String name;
    @SerializedName("img")
    private String img;     // 图片相对路径

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        // The host is joined on every read; the setters never touch img.
        return AppConfig.host("http://203.0.113.10/") + img;
    }
}
