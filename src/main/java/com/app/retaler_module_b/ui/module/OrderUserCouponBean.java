/*
 * Stores one flat record of strings and ints plus a boolean selection flag, with one getter and
 * setter per field and no logic. Unlike the other records it extends nothing and holds its fields
 * itself rather than behind a data wrapper, and it keeps use_dt as a String. Fields declared after
 * the methods are still ordinary instance fields with default values, so their declaration order
 * has no effect.
 */
package com.app.retaler_module_b.ui.module;

public class OrderUserCouponBean {
    private String id;
    private String retailer_id;
    private String retailer_name;
    private int is_used;
    private String get_dt;
    private String use_dt;
    private int is_platform;
    /**
     * Defaults to false. Because the accessors are named isChecked and setChecked, JavaBeans
     * introspection sees the property as checked, not isChecked.
     */
    private boolean isChecked;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setRetailer_id(String retailer_id) {
        this.retailer_id = retailer_id;
    }

    public String getRetailer_id() {
        return retailer_id;
    }

    public void setRetailer_name(String retailer_name) {
        this.retailer_name = retailer_name;
    }

    public String getRetailer_name() {
        return retailer_name;
    }

    public void setIs_used(int is_used) {
        this.is_used = is_used;
    }

    public int getIs_used() {
        return is_used;
    }

    public void setGet_dt(String get_dt) {
        this.get_dt = get_dt;
    }

    public String getGet_dt() {
        return get_dt;
    }

    public void setUse_dt(String use_dt) {
        this.use_dt = use_dt;
    }

    public String getUse_dt() {
        return use_dt;
    }

    private String cname;
    private int tv;
    private int min_tv;
    private String start_dt;
    private String end_dt;
    private String info;
    /**
     * Present here and in PlatformBean.DataBean but not in MyCouponesBean's entries, so copying
     * between those types cannot carry it across.
     */
    private String prod_range;
    private int num;

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getCname() {
        return cname;
    }

    public void setTv(int tv) {
        this.tv = tv;
    }

    public int getTv() {
        return tv;
    }

    public void setMin_tv(int min_tv) {
        this.min_tv = min_tv;
    }

    public int getMin_tv() {
        return min_tv;
    }

    public void setStart_dt(String start_dt) {
        this.start_dt = start_dt;
    }

    public String getStart_dt() {
        return start_dt;
    }

    public void setEnd_dt(String end_dt) {
        this.end_dt = end_dt;
    }

    public String getEnd_dt() {
        return end_dt;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }

    public void setProd_range(String prod_range) {
        this.prod_range = prod_range;
    }

    public String getProd_range() {
        return prod_range;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    public void setIs_platform(int is_platform) {
        this.is_platform = is_platform;
    }

    public int getIs_platform() {
        return is_platform;
    }
}
