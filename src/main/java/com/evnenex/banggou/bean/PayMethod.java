/*
 * Describes one payment option row, an icon resource, two texts and a selection flag, with setters
 * that return this so an option can be built in one chained expression.
 */
package com.evnenex.banggou.bean;

public class PayMethod {

    private int icon;
    private CharSequence desc;
    private CharSequence info;
    private boolean isSelected;

    public int getIcon() {
        return icon;
    }

    /**
     * An int field starts at 0 and Android resource ids are never 0, so 0 means no icon was set.
     */
    public boolean hasIcon() {
        return icon != 0;
    }

    public PayMethod setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public CharSequence getDesc() {
        return desc;
    }

    public PayMethod setDesc(CharSequence desc) {
        this.desc = desc;
        return this;
    }

    public CharSequence getInfo() {
        return info;
    }

    public PayMethod setInfo(CharSequence info) {
        this.info = info;
        return this;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public PayMethod setSelected(boolean selected) {
        isSelected = selected;
        return this;
    }
}
