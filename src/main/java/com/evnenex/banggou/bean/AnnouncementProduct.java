/*
 * Gson-mapped record of an announced product draw, where each SerializedName key names the JSON
 * field that fills the member below it. On top of the raw strings, getOpen converts openAt to
 * epoch milliseconds using one shared formatter, and getTitle builds a heading from the period and
 * the name. getImage prefixes the stored relative image path with the configured host, and
 * isTenYuanProduct checks the prefecture marker.
 */
package com.evnenex.banggou.bean;

import com.evnenex.banggou.app.AppConfig;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AnnouncementProduct {

    @SerializedName("id")
    private String id;      // 商品ID

    @SerializedName("times")
    private String times;   // 商品期数

    @SerializedName("reach")
    private String reachAt; // 拼购成功时间

    @SerializedName("name")
    private String name;    // 商品名称

    @SerializedName("value")
    private String value;   // 商品价值

    @SerializedName("icon")
    private String avatar;  // 头像

    @SerializedName("uname")
    private String winner;  // 获取者

    @SerializedName("tel")
    private String tel;     // 获取者联系电话

    @SerializedName("code")
    private String luckyNumber; // 幸运号码

    @SerializedName("count")
    private String count;   // 参与次数

    @SerializedName("path")
    private String image;   // 商品图片

    @SerializedName("open")
    private String openAt;  // 揭晓时间

    @SerializedName("prefecture")
    private String prefecture;


    /**
     * Shared by every instance. It expects millisecond-precision text in the pattern shown and,
     * having no zone set, reads it in the device's default time zone.
     */
    private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    public long getOpen() {

        // Stays 0 when openAt is null or empty or fails to parse, so a result of 0 means there is
        // no usable open time.
        long l = 0;
        if (!TextUtils.isEmpty(openAt)) {
            try {
                // parse reads from the start of the string, so text after a complete match is
                // ignored rather than rejected.
                Date date = format.parse(openAt);
                l = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return  l;
    }

    public String getPrefecture() {
        return prefecture;
    }

    public void setPrefecture(String prefecture) {
        this.prefecture = prefecture;
    }

    public boolean isTenYuanProduct() {
        //1十元商品
        return (prefecture != null) && prefecture.equals("1");
    }

    public boolean hasAvatar() {
        // True only for a non-null, non-empty avatar string.
        return (avatar != null) && (avatar.length() != 0);
    }

    public boolean hasImage() {
        // Tests the raw stored path, not getImage's result, which always contains at least the
        // host.
        return (image != null) && (image.length() != 0);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getReachAt() {
        return reachAt;
    }

    public void setReachAt(String reachAt) {
        this.reachAt = reachAt;
    }

    public String getName() {
        return name;
    }

    public String getTitle()  {
        // For example, times "12" and name "Phone" give "(第12期) Phone"; a null field is printed as
        // "null".
        return "(第" + times + "期) " + name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getWinner() {
        return winner;
    }

    public void setWinner(String winner) {
        this.winner = winner;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getLuckyNumber() {
        return luckyNumber;
    }

    public void setLuckyNumber(String luckyNumber) {
        this.luckyNumber = luckyNumber;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getImage() {
        return AppConfig.host("http://203.0.113.10/") + image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getOpenAt() {
        return openAt;
    }

    public void setOpenAt(String openAt) {
        this.openAt = openAt;
    }

    @Override
    public String toString() {
        return "{" +
                "id='" + id + '\'' +
                ", times='" + times + '\'' +
                ", reachAt='" + reachAt + '\'' +
                ", name='" + name + '\'' +
                ", value='" + value + '\'' +
                ", avatar='" + avatar + '\'' +
                ", winner='" + winner + '\'' +
                ", tel='" + tel + '\'' +
                ", luckyNumber='" + luckyNumber + '\'' +
                ", count='" + count + '\'' +
                ", image='" + image + '\'' +
                ", openAt='" + openAt + '\'' +
                '}';
    }
}
