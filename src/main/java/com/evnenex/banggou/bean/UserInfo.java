/*
 * Holds a user's profile as Gson reads it from JSON, with every value, money and credit included,
 * kept as a string. The avatar path comes from "headersrc" and getAvatar prefixes it with a host,
 * so hasAvatar has to be checked on the raw path first; hasName does the same for the name. The
 * class implements Serializable, so any field added must be serializable too.
 */
package com.evnenex.banggou.bean;

import com.evnenex.banggou.app.AppConfig;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfo implements Serializable{


    /**
     * Has no SerializedName, so under Gson's default naming it is filled from the key "id".
     */
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("tel")
    private String tel;
    @SerializedName("credit")
    private String credit;
    @SerializedName("money")
    private String money;
    @SerializedName("exp")
    private String exp;
    @SerializedName("grade")
    private String grade;
    @SerializedName("mail")
    private String mail;
    @SerializedName("headersrc")
    private String avatar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMail() {
        return mail;
    }

    /**
     * Looks at the raw path, because getAvatar never returns null.
     */
    public boolean hasAvatar() {
        return avatar != null && avatar.length() != 0;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getAvatar() {
        // Prepends the base from AppConfig.host for a built-in default; a null avatar becomes the
        // text null at the end.
        return AppConfig.host("http://203.0.113.1/") + avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getName(){
        return name;
    }

    /**
     * False for a null or empty name; a name of only spaces still counts.
     */
    public boolean hasName(){
        return name != null && name.length() != 0;
    }

    public String getTel() {
        return tel;
    }

    public String getCredit() {
        return credit;
    }

    public String getMoney() {
        return money;
    }

    public String getExp() {
        return exp;
    }

    public String getGrade() {
        return grade;
    }

    @Override
    public String toString() {
        // Prints the raw avatar path, not the host-prefixed URL from getAvatar.
        return "{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", tel='" + tel + '\'' +
                ", credit='" + credit + '\'' +
                ", money='" + money + '\'' +
                ", exp='" + exp + '\'' +
                ", grade='" + grade + '\'' +
                ", mail='" + mail + '\'' +
                ", avatar='" + avatar + '\'' +
                '}';
    }
}
