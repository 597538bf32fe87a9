/*
 * Gson-mapped search label in which JSON "hotlabel" fills hotLabel. num has no annotation, so it
 * maps from a key named "num" and stays 0 when that key is absent.
 */
package com.evnenex.banggou.bean;

import com.google.gson.annotations.SerializedName;

public class HotSearchLabel {
    @SerializedName("hotlabel")
    private String hotLabel;
    private int num;

    public void setHotLabel(String hotLabel) {
        this.hotLabel = hotLabel;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getHotLabel() {

        return hotLabel;
    }

    public int getNum() {
        return num;
    }
}
