/*
 * Shopping-cart line item that is passed between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor must write and read the same fields in the same order. numberChange
 * is not part of the parcel, so a Cart rebuilt from a parcel starts with it false. getImg and
 * getTitle build display values from the raw fields, and isTenType tests the prefecture marker.
 */
package com.evnenex.banggou.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnenex.banggou.app.AppConfig;

public class Cart implements Parcelable{

    private String tid;     // 购物车ID
    private String id;      // 商品ID
    private int num;        //参与次数
    private String times;   // 商品期数
    private String name;    // 商品名称
    private int value;      // 商品价值
    private int last;       // 剩余数量
    private String img;     // 商品图片
    /**
     * In-memory flag that callers set when num is edited; neither the parcel nor toString carries
     * it.
     */
    private boolean numberChange;   // 标记该对象的参与认次数是否发生改变

    private String prefecture;      //十元商品标记

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setLast(int last) {
        this.last = last;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTid() {
        return tid;
    }

    public String getId() {
        return id;
    }

    public int getNum() {
        return num;
    }

    public String getTimes() {
        return times;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    public int getLast() {
        return last;
    }

    public String getImg() {
        // Adds the same host prefix as AnnouncementProduct.getImage, so img holds a path relative
        // to the host.
        return AppConfig.host("http://203.0.113.10/") + img;
    }

    public String getTitle()  {
        // Unlike AnnouncementProduct.getTitle, there is no space after the period: times "5" and
        // name "Watch" give "(第5期)Watch".
        return "(第" + times + "期)" + name;
    }

    public boolean isNumberChange() {
        return numberChange;
    }

    public void setNumberChange(boolean numberChange) {
        this.numberChange = numberChange;
    }

    public void setPrefecture(String prefecture) {
        this.prefecture = prefecture;
    }

    public String getPrefecture() {
        return prefecture;
    }

    public boolean isTenType() {
        // equals is called on prefecture itself, so prefecture must be set before this is called;
        // "1" is the only value that returns true.
        return prefecture.equals("1");
    }

    @Override
    public String toString() {
        return "{" +
                "tid='" + tid + '\'' +
                ", id='" + id + '\'' +
                ", num='" + num + '\'' +
                ", times='" + times + '\'' +
                ", name='" + name + '\'' +
                ", value='" + value + '\'' +
                ", last='" + last + '\'' +
                ", img='" + img + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is tid, id, num, times, name, value, last, img, prefecture, and
        // Cart(Parcel) reads in exactly that order. A new field must be added at the same position
        // in both places, or every later field is read from the wrong slot.
        dest.writeString(this.tid);
        dest.writeString(this.id);
        dest.writeInt(this.num);
        dest.writeString(this.times);
        dest.writeString(this.name);
        dest.writeInt(this.value);
        dest.writeInt(this.last);
        dest.writeString(this.img);
        dest.writeString(this.prefecture);
    }

    public Cart() {
    }

    protected Cart(Parcel in) {
        this.tid = in.readString();
        this.id = in.readString();
        this.num = in.readInt();
        this.times = in.readString();
        this.name = in.readString();
        this.value = in.readInt();
        this.last = in.readInt();
        this.img = in.readString();
        this.prefecture = in.readString();
    }

    /**
     * The Parcelable mechanism uses this to rebuild single Carts and to allocate Cart arrays when
     * unparcelling.
     */
    public static final Creator<Cart> CREATOR = new Creator<Cart>() {
        @Override
        public Cart createFromParcel(Parcel source) {
            return new Cart(source);
        }

        @Override
        public Cart[] newArray(int size) {
            return new Cart[size];
        }
    };
}
