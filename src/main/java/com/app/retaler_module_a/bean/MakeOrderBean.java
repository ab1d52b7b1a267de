/*
 * Carries one order record: retailer and reseller ids and names, int status and flag fields, money
 * amounts, time fields and nested product, address and coupon lists. Each getter and setter stores
 * or returns its field unchanged, with no validation or derived values, so any totals or checks
 * fall to the callers.
 */
package com.app.retaler_module_a.bean;

import java.util.Date;
import java.util.List;

public class MakeOrderBean {

    private String id;
    private String retailer_id;
    private String reseller_id;
    private String order_no;
    /**
     * The int fields st, is_pay, pay_type, is_clear, is_freeze_v and is_emorder are 0 when never
     * set and accept any value, so more than two states fit even in the is_ fields.
     */
    private int st;
    private int is_pay;
    private int pay_type;
    private int is_clear;
    /**
     * old_price, coupon_price, fare, real_price and fix_price are ints and hold no fractional
     * part, unlike default_coupon_price below, which is a float.
     */
    private int old_price;
    private String coupon_id;
    /**
     * The default coupon pair is kept apart from coupon_id and coupon_price; nothing here sets one
     * pair from the other, e.g. setting 2.5f leaves coupon_price untouched.
     */
    private float default_coupon_price;
    private String default_coupon_id;

    private int coupon_price;
    private int fare;
    private String add_id;
    private int real_price;
    private int fix_price;
    /**
     * pt is the only Date field; new_pt, confirm_pt, pay_pt, send_pt and get_pt are Strings stored
     * as given, so no parsing or ordering happens here.
     */
    private Date pt;
    private String new_pt;
    private String confirm_pt;
    private String pay_pt;
    private String send_pt;
    private String get_pt;
    private String send_no;
    private String send_pic;
    private int last_pay_type;
    /**
     * retailer_detail and reseller_detail are single Strings, unlike the list-valued details
     * further down.
     */
    private String retailer_detail;
    private String reseller_detail;
    private String reseller_name;
    private String retailer_name;
    private String retailer_user_code;
    /**
     * order_type is a String, while pay_type and last_pay_type are ints.
     */
    private String order_type;
    private int is_freeze_v;
    private int is_emorder;
    private String sp_memo;

    /**
     * These accessors, like every other one in the class, pass the value through with no
     * conversion.
     */
    public int getIs_emorder() {
        return is_emorder;
    }

    public void setIs_emorder(int is_emorder) {
        this.is_emorder = is_emorder;
    }

    public String getSp_memo() {
        return sp_memo;
    }

    public void setSp_memo(String sp_memo) {
        this.sp_memo = sp_memo;
    }

    public float getDefault_coupon_price() {
        return default_coupon_price;
    }

    public void setDefault_coupon_price(float default_coupon_price) {
        this.default_coupon_price = default_coupon_price;
    }

    public String getDefault_coupon_id() {
        return default_coupon_id;
    }

    public void setDefault_coupon_id(String default_coupon_id) {
        this.default_coupon_id = default_coupon_id;
    }

    /**
     * The list fields are stored by reference: each getter returns the very list its setter was
     * given, so changes made through either side show on both, and each is null until set.
     */
    private List<ProdDetailBean> prod_detail;
    /**
     * Address and coupon details are lists of plain Strings rather than beans.
     */
    private List<String> addr_detail;
    private List<String> coupon_detail;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setRetailer_id(String retailer_id) {
        this.retailer_id = retailer_id;
    }

    public String getRetailer_id() {
        return retailer_id;
    }

    public void setReseller_id(String reseller_id) {
        this.reseller_id = reseller_id;
    }

    public String getReseller_id() {
        return reseller_id;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setSt(int st) {
        this.st = st;
    }

    public int getSt() {
        return st;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }

    public int getIs_pay() {
        return is_pay;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setIs_clear(int is_clear) {
        this.is_clear = is_clear;
    }

    public int getIs_clear() {
        return is_clear;
    }

    public void setOld_price(int old_price) {
        this.old_price = old_price;
    }

    public int getOld_price() {
        return old_price;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_price(int coupon_price) {
        this.coupon_price = coupon_price;
    }

    public int getCoupon_price() {
        return coupon_price;
    }

    public void setFare(int fare) {
        this.fare = fare;
    }

    public int getFare() {
        return fare;
    }

    public void setAdd_id(String add_id) {
        this.add_id = add_id;
    }

    public String getAdd_id() {
        return add_id;
    }

    public void setReal_price(int real_price) {
        this.real_price = real_price;
    }

    public int getReal_price() {
        return real_price;
    }

    public void setFix_price(int fix_price) {
        this.fix_price = fix_price;
    }

    public int getFix_price() {
        return fix_price;
    }

    /**
     * The caller's Date object itself is stored, so later changes to it show through getPt.
     */
    public void setPt(Date pt) {
        this.pt = pt;
    }

    public Date getPt() {
        return pt;
    }

    public void setNew_pt(String new_pt) {
        this.new_pt = new_pt;
    }

    public String getNew_pt() {
        return new_pt;
    }

    public void setConfirm_pt(String confirm_pt) {
        this.confirm_pt = confirm_pt;
    }

    public String getConfirm_pt() {
        return confirm_pt;
    }

    public void setPay_pt(String pay_pt) {
        this.pay_pt = pay_pt;
    }

    public String getPay_pt() {
        return pay_pt;
    }

    public void setSend_pt(String send_pt) {
        this.send_pt = send_pt;
    }

    public String getSend_pt() {
        return send_pt;
    }

    public void setGet_pt(String get_pt) {
        this.get_pt = get_pt;
    }

    public String getGet_pt() {
        return get_pt;
    }

    public void setSend_no(String send_no) {
        this.send_no = send_no;
    }

    public String getSend_no() {
        return send_no;
    }

    public void setSend_pic(String send_pic) {
        this.send_pic = send_pic;
    }

    public String getSend_pic() {
        return send_pic;
    }

    public void setLast_pay_type(int last_pay_type) {
        this.last_pay_type = last_pay_type;
    }

    public int getLast_pay_type() {
        return last_pay_type;
    }

    public void setRetailer_detail(String retailer_detail) {
        this.retailer_detail = retailer_detail;
    }

    public String getRetailer_detail() {
        return retailer_detail;
    }

    public void setReseller_detail(String reseller_detail) {
        this.reseller_detail = reseller_detail;
    }

    public String getReseller_detail() {
        return reseller_detail;
    }

    public void setReseller_name(String reseller_name) {
        this.reseller_name = reseller_name;
    }

    public String getReseller_name() {
        return reseller_name;
    }

    public void setRetailer_name(String retailer_name) {
        this.retailer_name = retailer_name;
    }

    public String getRetailer_name() {
        return retailer_name;
    }

    public void setRetailer_user_code(String retailer_user_code) {
        this.retailer_user_code = retailer_user_code;
    }

    public String getRetailer_user_code() {
        return retailer_user_code;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setIs_freeze_v(int is_freeze_v) {
        this.is_freeze_v = is_freeze_v;
    }

    public int getIs_freeze_v() {
        return is_freeze_v;
    }

    public void setProd_detail(List<ProdDetailBean> prod_detail) {
        this.prod_detail = prod_detail;
    }

    public List<ProdDetailBean> getProd_detail() {
        return prod_detail;
    }

    public void setAddr_detail(List<String> addr_detail) {
        this.addr_detail = addr_detail;
    }

    public List<String> getAddr_detail() {
        return addr_detail;
    }

    public void setCoupon_detail(List<String> coupon_detail) {
        this.coupon_detail = coupon_detail;
    }

    public List<String> getCoupon_detail() {
        return coupon_detail;
    }
}
