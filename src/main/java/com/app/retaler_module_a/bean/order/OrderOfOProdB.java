/*
 * Data holder for one product row of the O2O order list: six string fields with getters and
 * setters and no logic, so num and prod_id are not parsed as numbers here. Implementing
 * AdpOrderO2OProd.IDataType lets it sit in one list with other row classes, which type() tells
 * apart.
 */
package com.app.retaler_module_a.bean.order;

import com.app.retaler_module_a.adapter.AdpOrderO2OProd;

/**
 * O2O order list product row (view type 2); id is the O2O order id the row opens.
 */
public class OrderOfOProdB implements AdpOrderO2OProd.IDataType {
    private String cname;
    private String code;
    private String prod_id;
    private String num;
    private String pic;
    private String id;

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getProd_id() {
        return prod_id;
    }

    public void setProd_id(String prod_id) {
        this.prod_id = prod_id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Fixed for every instance and distinct from OrderOfOProdC's 3.
     */
    @Override
    public int type() {
        return 2;
    }
}
