/*
 * Gson-mapped home banner. The type string decides whether a tap opens a product period, using gid
 * and times, or a web page, using url. For any other type both isProduct and isUrl are false, so a
 * caller has to handle that case too.
 */
package com.evnenex.banggou.bean;

import com.evnenex.banggou.app.AppConfig;
import com.google.gson.annotations.SerializedName;

/**
 * Home banner. type "1" opens a product period, "2" a web page.
 */
public class Banner {

    private static final String TYPE_PRODUCT = "1";
    private static final String TYPE_URL = "2";

    @SerializedName("img")
    private String img;     // 图片相对路径
    @SerializedName("type")
    private String type;
    @SerializedName("gid")
    private String gid;     // 商品ID
    @SerializedName("times")
    private String times;   // 期数
    @SerializedName("url")
    private String url;     // 网页地址

    public String getImg() {
        // Appends the relative path to whatever AppConfig.host returns. A missing img leaves the
        // text "null" at the end.
        return AppConfig.host("http://203.0.113.10/") + img;
    }

    public boolean isProduct() {
        return TYPE_PRODUCT.equals(type);
    }

    public boolean isUrl() {
        return TYPE_URL.equals(type);
    }

    public String getGid() {
        return gid;
    }

    public String getTimes() {
        return times;
    }

    public String getUrl() {
        return url;
    }
}
