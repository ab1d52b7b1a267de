/*
 * Holds one reseller record with its id, name, brand and two int counters, max_v and v, as plain
 * fields set and read without checks.
 */
package com.app.retaler_module_a.bean;

public class CreditBean {
    private String reseller_id;
    /**
     * No rule ties max_v to v here; either can hold any int, negatives included.
     */
    private int max_v;
    private int v;
    private String brand;
    private String reseller_name;

    public void setReseller_id(String reseller_id) {
        this.reseller_id = reseller_id;
    }

    public String getReseller_id() {
        return reseller_id;
    }

    public void setMax_v(int max_v) {
        this.max_v = max_v;
    }

    public int getMax_v() {
        return max_v;
    }

    public void setV(int v) {
        this.v = v;
    }

    public int getV() {
        return v;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBrand() {
        return brand;
    }

    public void setReseller_name(String reseller_name) {
        this.reseller_name = reseller_name;
    }

    public String getReseller_name() {
        return reseller_name;
    }

}
