/*
 * Carries one product choice from the product screens to the place-order screen; it is filled
 * through setters and passed as a Serializable Bundle extra. All counts stay strings exactly as
 * they were set. checkout copies only the goods id and purchase count into a CheckoutGoods line
 * for the buy request, and the remaining fields serve display.
 */
package com.evnenex.banggou.bean;

import com.evnenex.banggou.app.AppConfig;

import java.io.Serializable;

/**
 * Client-side order of one product for the place-order screen. Numbers are kept as strings.
 */
public class BuyNowProduct implements Serializable {

    private String image;      // 图片相对路径
    private String last;       // 剩余人次
    private String times;      // 期数
    private String value;      // 总需人次
    private String num;        // 购买人次
    private String goodsId;    // 商品ID
    private String name;       // 商品名称
    private String type;       // 购买区, "1" 为十元专区, 可为 null

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return AppConfig.host("http://203.0.113.10/") + image;
    }

    public void setLast(String last) {
        this.last = last;
    }

    public String getLast() {
        return last;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getNum() {
        return num;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isTenYuan() {
        // Null or any value other than "1" counts as outside the ten-yuan zone.
        return "1".equals(type);
    }

    public CheckoutGoods checkout() {
        // Each call builds a new CheckoutGoods, so changing num afterwards does not alter lines
        // built earlier.
        CheckoutGoods goods = new CheckoutGoods();
        goods.setGoodsId(goodsId);
        goods.setNum(num);
        return goods;
    }
}
