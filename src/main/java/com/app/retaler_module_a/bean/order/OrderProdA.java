/*
 * Holds the shop row of an order list: the order id, the two status codes and the reseller the
 * order belongs to, each exposed through a getter and setter. It implements AdpOrderProd.IDataType
 * with type() returning 1, which differs from the 2 and 3 returned by OrderProdB and OrderProdC
 * under the same interface.
 */
package com.app.retaler_module_a.bean.order;

import com.app.retaler_module_a.adapter.AdpOrderProd;

/**
 * 订单列表 店铺
 * */
public class OrderProdA implements AdpOrderProd.IDataType  {

    /**
     * 订单ID
     * */
    private String id;
    /**
     * 订单状态
     * */
    private int st;
    /**
     * 付款状态
     * */
    private int is_pay;
    private String reseller_name;
    private String reseller_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSt() {
        return st;
    }

    public void setSt(int st) {
        this.st = st;
    }

    public int getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }

    public String getReseller_name() {
        return reseller_name;
    }

    public void setReseller_name(String reseller_name) {
        this.reseller_name = reseller_name;
    }

    public String getReseller_id() {
        return reseller_id;
    }

    public void setReseller_id(String reseller_id) {
        this.reseller_id = reseller_id;
    }

    /**
     * The value is a constant that does not depend on st or is_pay, so every instance reports row
     * type 1.
     */
    @Override
    public int type() {
        return 1;
    }
}
