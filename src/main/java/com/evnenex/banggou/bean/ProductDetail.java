/*
 * Holds the detail of one product period as Gson reads it from JSON, plus helpers that turn raw
 * fields into display values. Several keys differ from the names: remain comes from "last", openAt
 * from "open", create from "creat" and processTime from "now_times". getOpenAt converts the
 * open-time string to milliseconds through one shared SimpleDateFormat, and buyNow copies the
 * first image, the remaining count and prefecture into a new BuyNowProduct. Avatar paths are
 * relative; getAvatar prefixes a host and getAvatarPath does not.
 */
package com.evnenex.banggou.bean;

import com.evnenex.banggou.app.AppConfig;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class ProductDetail {

    @SerializedName("id")
    private String id;
    @SerializedName("coucode")
    private int coucode;
    @SerializedName("uid")
    private String userId;         // 用户 ID
    @SerializedName("name")
    private String name;           // 商品名称
    @SerializedName("value")
    private int value;             // 商品价值
    @SerializedName("last")
    private int remain;            // 剩余幸运码
    @SerializedName("path")
    private String[] image;        // 图片列表
    @SerializedName("status")
    private int status;            // 交易状态
    @SerializedName("code")
    private String luckyCode;      // 幸运码
    @SerializedName("wintime")
    private String wintime;        // 中奖时间
    @SerializedName("open")
    private String openAt;        // 开抢时间
    @SerializedName("uname")
    private String winner;         // 中奖者
    @SerializedName("tel")
    private String tel;            // 中奖者电话
    @SerializedName("address")
    private String address;        // 中奖者地址
    /**
     * Kept as a string here, unlike the int participation count that IndianaRecord reads from
     * "count".
     */
    @SerializedName("num")
    private String participationNum;
    @SerializedName("reach")
    private String reach;
    @SerializedName("creat")
    private String create;         // 创建时间
    @SerializedName("join")
    private int join;              // 加入人数
    @SerializedName("times")
    private String times;          // 期数
    @SerializedName("icon")
    private String avatar;         // 中奖人头像
    @SerializedName(value = "now_times")
    private String processTime;    // 服务器进度时间

    /**
     * Static, so every instance shares one formatter; it parses in the device's default time zone.
     */
    private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSS");
    @SerializedName(value = "prefecture")
    private String prefecture;     // 购买区

    public String getPrefecture() {
        return prefecture;
    }

    public void setPrefecture(String prefecture) {
        this.prefecture = prefecture;
    }

    /**
     * True only when prefecture is exactly the string "1"; null gives false.
     */
    public boolean isTenYuanProduct() {
        if (prefecture != null && prefecture.equals("1")) {
            return true;
        }
        return false;
    }

    public int getCoucode() {
        return coucode;
    }

    public void setCoucode(int coucode) {
        this.coucode = coucode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Checks the raw path, since getAvatar always returns a non-null string built by
     * concatenation.
     */
    public boolean hasAvatar() {
        return avatar != null && avatar.length() != 0;
    }

    public String getAvatar() {
        // Prepends the base returned by AppConfig.host for a built-in default; a null avatar would
        // be appended as the text null.
        return AppConfig.host("http://203.0.113.1/") + avatar;
    }

    /**
     * The raw relative path, for beans such as UserInfo that prepend the host themselves.
     */
    public String getAvatarPath() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    // 开抢时间的毫秒值，解析失败时为0
    public long getOpenAt() {
        long millis = 0;
        // A missing open time also gives 0.
        if (openAt == null) {
            return millis;
        }
        // SimpleDateFormat.parse throws ParseException when the start of the text does not match
        // the pattern; the catch only prints the trace, so millis stays 0.
        try {
            millis = format.parse(openAt).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Otherwise the value is epoch milliseconds, for comparing with the current time.
        return millis;
    }


    public String getProcessTime() {
        return processTime;
    }

    public void setProcessTime(String processTime) {
        this.processTime = processTime;
    }

    public int getJoin() {
        return join;
    }

    public void setJoin(int join) {
        this.join = join;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getName() {
        return name;
    }

    /**
     * Builds the period title, e.g. times "3" and name "Phone" give "(第3期)Phone".
     */
    public String getTitle() {
        return "(第" + times + "期)" + name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getRemain() {
        return remain;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }

    public boolean hasImage() {
        return image != null && image.length != 0;
    }

    public String[] getImage() {
        return image;
    }

    public void setImage(String[] image) {
        this.image = image;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLuckyCode() {
        return luckyCode;
    }

    public void setLuckyCode(String luckyCode) {
        this.luckyCode = luckyCode;
    }

    public String getWintime() {
        return wintime;
    }

    public void setWintime(String wintime) {
        this.wintime = wintime;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getParticipationNum() {
        return participationNum;
    }

    public void setParticipationNum(String participationNum) {
        this.participationNum = participationNum;
    }

    public String getReach() {
        return reach;
    }

    public void setReach(String reach) {
        this.reach = reach;
    }

    public String getCreate() {
        return create;
    }

    public void setCreate(String create) {
        this.create = create;
    }

    /**
     * Unlike IndianaRecord.createBuyNowProduct, last comes straight from remain and type is copied
     * from prefecture.
     */
    public BuyNowProduct buyNow(int num) {
        BuyNowProduct product = new BuyNowProduct();
        // Needs at least one image: a null array throws NullPointerException and an empty one
        // ArrayIndexOutOfBoundsException, so check hasImage before calling.
        product.setImage(image[0]);
        product.setLast(String.valueOf(remain));
        product.setTimes(times);
        product.setValue(String.valueOf(value));
        product.setNum(String.valueOf(num));
        product.setGoodsId(id);
        product.setName(name);
        product.setType(prefecture);

        return product;
    }

    @Override
    public String toString() {
        // Prints the image count instead of the paths, and leaves out id, userId, coucode, openAt,
        // avatar and prefecture.
        return "{" +
                "name='" + name + '\'' +
                ", value='" + value + '\'' +
                ", remain=" + remain +
                ", image='" + (image == null ? 0 : image.length) + '\'' +
                ", status=" + status +
                ", luckyCode='" + luckyCode + '\'' +
                ", wintime='" + wintime + '\'' +
                ", winner='" + winner + '\'' +
                ", tel='" + tel + '\'' +
                ", address='" + address + '\'' +
                ", participationNum='" + participationNum + '\'' +
                ", reach='" + reach + '\'' +
                ", create='" + create + '\'' +
                ", join=" + join +
                ", times='" + times + '\'' +
                ", processTime='" + processTime + '\'' +
                '}';
    }
}
