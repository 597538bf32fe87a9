/*
 * Plain string holder for a product's period, name, value, type id and description; with no
 * SerializedName annotations, Gson's default naming fills each field from a JSON key spelled like
 * the field.
 */
package com.evnenex.banggou.bean;

public class ProductDescription {

    private String times;
    private String name;
    private String value;
    private String typeid;
    private String descr;

    public void setTimes(String times) {
        this.times = times;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getTimes() {

        return times;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getTypeid() {
        return typeid;
    }

    public String getDescr() {
        return descr;
    }
}
