/*
 * Holds one change record, with an id, an int change_v, an info text and a pt string, each behind
 * a plain getter and setter.
 */
package com.app.retaler_module_a.bean;

public class CreditChangeBean {
    private String id;
    /**
     * Any int is accepted unchecked, whatever its sign.
     */
    private int change_v;
    private String info;
    private String pt;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setChange_v(int change_v) {
        this.change_v = change_v;
    }

    public int getChange_v() {
        return change_v;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public String getPt() {
        return pt;
    }

}
