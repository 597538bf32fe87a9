/*
 * Plain holder for one delivery record. It carries the draw period and product name, the
 * recipient's name, phone and address, the courier company and tracking number, and a list of
 * DeliveryStatus log entries. getTitle joins period and name for display. The list is stored in
 * loginfo but reached through setInfo and getInfo.
 */
package com.evnenex.banggou.bean;

import java.util.List;

public class DeliveryInfo {

    private String addressid;
    private String times;       // 期数
    private String gname;       // 商品名称
    private String uname;       // 收货人
    private String utel;        // 收货人联系电话
    private String acontent;    // 收货地址
    private String company;     // 快递公司
    private String delivery;    // 快递单号
    /**
     * The setter stores the caller's list itself and the getter hands it back, so changes made
     * through either reference are seen by both.
     */
    private List<DeliveryStatus> loginfo;

    public String getTitle() {
        // There are two spaces after the period: times "3" and gname "Bag" give "(第3期)  Bag"; a
        // null field prints as "null".
        return "(第" + times + "期)  " + gname;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setUtel(String utel) {
        this.utel = utel;
    }

    public void setAcontent(String acontent) {
        this.acontent = acontent;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public void setInfo(List<DeliveryStatus> info) {
        this.loginfo = info;
    }

    public String getTimes() {
        return times;
    }

    public String getGname() {
        return gname;
    }

    public String getUname() {
        return uname;
    }

    public String getUtel() {
        return utel;
    }

    public String getAcontent() {
        return acontent;
    }

    public String getCompany() {
        return company;
    }

    public String getDelivery() {
        return delivery;
    }

    public List<DeliveryStatus> getInfo() {
        return loginfo;
    }

    public String getAddressid() {
        return addressid;
    }

    public void setAddressid(String addressid) {
        this.addressid = addressid;
    }

    @Override
    public String toString() {
        return "DeliveryInfo{" +
                "addressid='" + addressid + '\'' +
                ", times='" + times + '\'' +
                ", gname='" + gname + '\'' +
                ", uname='" + uname + '\'' +
                ", utel='" + utel + '\'' +
                ", acontent='" + acontent + '\'' +
                ", company='" + company + '\'' +
                ", delivery='" + delivery + '\'' +
                ", loginfo=" +
                '}';
    }
}
