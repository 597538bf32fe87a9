/*
 * Maps one period of a goods from the list JSON (field names come from the serialized names) and
 * derives display values from it: a title, the count already joined, a full image URL and the
 * ten-yuan-zone flag. buyNow copies the same fields into a BuyNowProduct for the buying flow.
 */
package com.evnenex.banggou.bean;

import com.evnenex.banggou.app.AppConfig;
import com.google.gson.annotations.SerializedName;

/**
 * One period of a goods on sale, as listed by the product lists.
 */
public class Product {

    @SerializedName("id")
    private String id;             // 商品ID
    @SerializedName("times")
    private String times;          // 期数
    @SerializedName("name")
    private String name;           // 商品名称
    @SerializedName("value")
    private int value;             // 总需人次
    @SerializedName("last")
    private int remain;            // 剩余人次
    @SerializedName("path")
    private String image;          // 图片地址(相对路径)
    @SerializedName("prefecture")
    private String prefecture;     // 购买区, "1" 为十元专区

    public String getId() {
        return id;
    }

    public String getTimes() {
        return times;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        // Example: times "12" and name "X" give "(第12期)X".
        return "(第" + times + "期)" + name;
    }

    public int getValue() {
        return value;
    }

    public int getRemain() {
        return remain;
    }

    // 已参与人次
    public int getNum() {
        // Example: value 100 and remain 30 give 70.
        return value - remain;
    }

    public String getImage() {
        return AppConfig.host("http://203.0.113.10/") + image;
    }

    public boolean isTenRMBType() {
        // The literal goes first, so a missing prefecture gives false, not a NullPointerException.
        return "1".equals(prefecture);
    }

    /**
     * Passes the raw image path; BuyNowProduct.getImage adds the host.
     */
    public BuyNowProduct buyNow(int num) {
        BuyNowProduct product = new BuyNowProduct();
        product.setImage(image);
        // The int counts are passed as strings, and so is the chosen quantity num.
        product.setLast(String.valueOf(remain));
        product.setTimes(times);
        product.setValue(String.valueOf(value));
        product.setNum(String.valueOf(num));
        product.setGoodsId(id);
        product.setName(name);
        product.setType(prefecture);
        return product;
    }
}
