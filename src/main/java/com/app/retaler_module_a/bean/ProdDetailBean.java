/*
 * Holds one product's detail record as plain fields, each with a getter and setter and no other
 * logic. Nothing is checked or converted, so unset strings stay null and unset ints stay 0.
 */
package com.app.retaler_module_a.bean;

/**
 *
 * 商品详情
 * */
public class ProdDetailBean {

    private String prod_id;
    private String prod_name;
    private int num;
    private String pic;
    /**
     * Both prices are whole ints stored exactly as given, with no unit conversion and no rule
     * tying old_price to real_price.
     */
    private int old_price;
    private int real_price;




    public void setProd_id(String prod_id) {
        this.prod_id = prod_id;
    }

    public String getProd_id() {
        return prod_id;
    }

    public void setProd_name(String prod_name) {
        this.prod_name = prod_name;
    }



    /**
     * These fields are declared among the methods but are ordinary instance fields like those
     * above, and their position changes nothing.
     */
    private String rapid_id;
    private String pkg_id;



    private String code;

    private int is_dot;



    public String getProd_name() {
        return prod_name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPic() {
        return pic;
    }

    public void setOld_price(int old_price) {
        this.old_price = old_price;
    }

    public int getOld_price() {
        return old_price;
    }

    public void setReal_price(int real_price) {
        this.real_price = real_price;
    }

    public int getReal_price() {
        return real_price;
    }

    public void setPkg_id(String pkg_id) {
        this.pkg_id = pkg_id;
    }

    public String getPkg_id() {
        return pkg_id;
    }

    public void setRapid_id(String rapid_id) {
        this.rapid_id = rapid_id;
    }

    public String getRapid_id() {
        return rapid_id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setIs_dot(int is_dot) {
        this.is_dot = is_dot;
    }

    public int getIs_dot() {
        return is_dot;
    }
}
