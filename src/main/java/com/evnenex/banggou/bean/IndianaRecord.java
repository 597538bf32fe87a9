/*
 * Holds one participation record for a product period as Gson reads it from JSON, with helpers
 * that derive display values from the raw fields. Several fields come from keys unlike their
 * names: status from "winner", the winner's name from "uname", statuscum from "status" and
 * participationNum from "count". The derived getters read the fields directly, so a setter changes
 * their results at once, and createBuyNowProduct copies the record into a new BuyNowProduct for a
 * chosen quantity. The class implements Serializable, so any field added must be serializable too.
 */
package com.evnenex.banggou.bean;

import com.evnenex.banggou.app.AppConfig;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IndianaRecord implements Serializable {

    @SerializedName("count")
    private int participationNum;    // 参与次数
    @SerializedName("gid")
    private String productId;      // 商品id
    @SerializedName("times")
    private String times;          // 开奖期数
    @SerializedName("name")
    private String name;           // 商品名称
    @SerializedName("value")
    private int value;             // 商品价值
    @SerializedName(value = "winner")
    private int status;            // 开奖状态，0为待开奖
    @SerializedName("code")
    private String luckyCode;      // 幸运码
    @SerializedName("time")
    private String winTime;        // 中奖时间
    @SerializedName("path")
    private String image;          // 图片地址
    @SerializedName("uname")
    private String winner;         // 中奖者
    @SerializedName("num")
    private String num;
    @SerializedName("usum")
    private String usum;
    @SerializedName("opentime")
    private String openTime;       // 开奖时间
    /**
     * Has no SerializedName, so under Gson's default naming it is filled only from a key spelled
     * showWinner; otherwise it stays false until setShowingWinner is called.
     */
    private boolean showWinner;    // 是否显示中奖者
    /**
     * Filled from the key "logstatus" by its field name; isSigned compares it as a string and
     * getLogstatusCode parses it as an int.
     */
    private String logstatus;      // 物流状态
    /**
     * Filled from the JSON key "status", while the field named status is filled from "winner"; the
     * two are independent and isAnnouncing reads only the latter.
     */
    @SerializedName(value = "status")
    private int statuscum;
    @SerializedName(value = "prefecture")
    private String prefecture;     // 购买区

    public String getPrefecture() {
        return prefecture;
    }

    public void setPrefecture(String prefecture) {
        this.prefecture = prefecture;
    }

    /**
     * True only when prefecture is exactly the string "1"; null or any other text, such as " 1",
     * gives false.
     */
    public boolean isTenYuanProduct() {
        if (prefecture != null && prefecture.equals("1")) {
            return true;
        }
        return false;
    }

    private static final int STATUS_ANNOUNCING = 0; // 待开奖
    private static final int STATUS_ANNOUNCED = 1;  // 已开奖
    /**
     * Public and not final, so isSigned compares against whatever value the field holds at the
     * moment of the call.
     */
    public static String LOG_STATUS_ARRIVAL = "4";
    public static String LOG_STATUS_SIGN = "5";

    /**
     * True only when logstatus equals LOG_STATUS_SIGN; a null logstatus gives false instead of
     * throwing.
     */
    public boolean isSigned() {
        if (logstatus != null && logstatus.equals(LOG_STATUS_SIGN)) {
            return true;
        }
        return false;
    }

    // 物流状态的数值，无法解析时为0
    public int getLogstatusCode() {
        // Integer.parseInt also throws on null, so a missing value lands in the catch too; for
        // example "5" gives 5, while "abc" prints a stack trace and gives 0.
        int code = 0;
        try {
            code = Integer.parseInt(logstatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    public int getStatuscum() {
        return statuscum;
    }

    public void setStatuscum(int statuscum) {
        this.statuscum = statuscum;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getUsum() {
        return usum;
    }

    public void setUsum(String usum) {
        this.usum = usum;
    }

    /**
     * Builds the period title, e.g. times "12" and name "Phone" give "(第12期)Phone"; a null part
     * shows as the text null.
     */
    public String getTitle() {
        return "(第" + times + "期)" + name;
    }

    public boolean isShowingWinner() {
        return showWinner;
    }

    public void setShowingWinner(boolean showWinner) {
        this.showWinner = showWinner;
    }

    /**
     * Compares status, which Gson reads from "winner", with STATUS_ANNOUNCING (0); an int defaults
     * to 0, so a record whose JSON lacks that key also counts as awaiting the draw.
     */
    public boolean isAnnouncing() {
        return status == STATUS_ANNOUNCING;
    }

    public String getWinner() {
        return winner;
    }

    public void setWinner(String winner) {
        this.winner = winner;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * Checks the raw path, because getImage concatenates and would turn a null path into the base
     * followed by the text null.
     */
    public boolean hasImage() {
        return image != null && image.length() != 0;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getParticipationNum() {
        return participationNum;
    }

    public void setParticipationNum(int participationNum) {
        this.participationNum = participationNum;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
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

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getLuckyCode() {
        return luckyCode;
    }

    public void setLuckyCode(String luckyCode) {
        this.luckyCode = luckyCode;
    }

    public String getWinTime() {
        return winTime;
    }

    public void setWinTime(String winTime) {
        this.winTime = winTime;
    }

    public String getImage() {
        // Prepends the base returned by AppConfig.host, given a built-in default, to the relative
        // path read from "path".
        return AppConfig.host("http://203.0.113.1/") + image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLogstatus(String logstatus) {
        this.logstatus = logstatus;
    }

    public String getLogstatus() {
        return logstatus;
    }

    /**
     * Copies this record into a BuyNowProduct for buying num entries, with numbers turned into
     * strings; last is value minus participationNum, e.g. value 100 and participationNum 30 give
     * "70". The image passed on is the raw relative path, not the host-prefixed one from getImage.
     */
    public BuyNowProduct createBuyNowProduct(int num) {
        BuyNowProduct product = new BuyNowProduct();
        product.setImage(image);
        product.setLast(String.valueOf(value - participationNum));
        product.setTimes(times);
        product.setValue(String.valueOf(value));
        product.setNum(String.valueOf(num));
        product.setGoodsId(productId);
        product.setName(name);


        return product;
    }

    @Override
    public String toString() {
        // Leaves out statuscum and prefecture.
        return "IndianaRecord{" +
                "participationNum=" + participationNum +
                ", productId='" + productId + '\'' +
                ", times='" + times + '\'' +
                ", name='" + name + '\'' +
                ", value=" + value +
                ", status=" + status +
                ", luckyCode='" + luckyCode + '\'' +
                ", winTime='" + winTime + '\'' +
                ", image='" + image + '\'' +
                ", winner='" + winner + '\'' +
                ", num='" + num + '\'' +
                ", usum='" + usum + '\'' +
                ", openTime='" + openTime + '\'' +
                ", showWinner=" + showWinner +
                ", logstatus='" + logstatus + '\'' +
                '}';
    }
}
