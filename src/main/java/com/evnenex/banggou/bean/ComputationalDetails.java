/*
 * Gson-mapped holder for three JSON values. The list under "code_list" becomes ComputationalDetail
 * rows, the value under "A" is kept as numberA, and "lucky_code" is kept as luckyCode. The last
 * two stay as raw text with no conversion. toString prints the list through each element's own
 * toString.
 */
package com.evnenex.banggou.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ComputationalDetails {

    @SerializedName("code_list")
    private List<ComputationalDetail> codeList;

    @SerializedName("A")
    private String numberA;

    @SerializedName("lucky_code")
    private String luckyCode;

    @Override
    public String toString() {
        return "{" +
                "codeList=" + codeList +
                ", numberA='" + numberA + '\'' +
                ", luckyCode='" + luckyCode + '\'' +
                '}';
    }

    public String getLuckyCode() {
        return luckyCode;
    }

    public void setLuckyCode(String luckyCode) {
        this.luckyCode = luckyCode;
    }

    public List<ComputationalDetail> getCodeList() {
        return codeList;
    }

    public void setCodeList(List<ComputationalDetail> codeList) {
        this.codeList = codeList;
    }

    public String getNumberA() {
        return numberA;
    }

    public void setNumberA(String numberA) {
        this.numberA = numberA;
    }
}
