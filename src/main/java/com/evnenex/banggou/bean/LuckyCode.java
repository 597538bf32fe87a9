package com.evnenex.banggou.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The current user's lucky codes in one period.
 */
public class LuckyCode {

    @SerializedName("codenum")
    private int codenum;        // 参与人次
    @SerializedName("codes")
    private List<String> codes; // 幸运码列表

    public int getCodenum() {
        return codenum;
    }

    public List<String> getCodes() {
        return codes;
    }
}
