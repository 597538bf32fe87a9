/*
 * Holds one search hit as Gson reads it from JSON. Only goodsId and goodsName use annotated keys,
 * "gid" and "gname"; the other fields are filled from keys spelled like their names under Gson's
 * default naming. Every field, the value included, is kept as a string, so callers must parse
 * numbers themselves.
 */
package com.evnenex.banggou.bean;

import com.google.gson.annotations.SerializedName;

public class SearchResult {

    @SerializedName(value = "gid")
    private String goodsId;        // 商品ID
    @SerializedName(value = "gname")
    private String goodsName;      // 商品名
    private String times;          // 期次
    private String value;          // 商品价值
    /**
     * picid and path come from separate keys, and neither getter prefixes a host, unlike the image
     * and avatar getters of the other beans.
     */
    private String picid;          // 商品主图
    private String content;        // 商品介绍
    private String tid;
    private String path;           // 商品图片路径
    private String type;           // 商品类型

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setPicid(String picid) {
        this.picid = picid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getTimes() {
        return times;
    }

    public String getValue() {
        return value;
    }

    public String getPicid() {
        return picid;
    }

    public String getContent() {
        return content;
    }

    public String getTid() {
        return tid;
    }

    public String getPath() {
        return path;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        // Prints all nine fields in declaration order.
        return "{" +
                "goodsId='" + goodsId + '\'' +
                ", goodsName='" + goodsName + '\'' +
                ", times='" + times + '\'' +
                ", value='" + value + '\'' +
                ", picid='" + picid + '\'' +
                ", content='" + content + '\'' +
                ", tid='" + tid + '\'' +
                ", path='" + path + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
