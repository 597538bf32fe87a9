package com.evnenex.banggou.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One line of the "goods" JSON array sent when buying.
 */
public class CheckoutGoods {

    @SerializedName("goodsid")
    private String goodsId;
    @SerializedName("num")
    private String num;

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
