/*
 * Holds the footer row of an order list: order id, total money and the two status codes, with
 * plain getters and setters. Under AdpOrderProd.IDataType its type() returns 3, after the shop row
 * (1) and the product rows (2).
 */
package com.app.retaler_module_a.bean.order;

import com.app.retaler_module_a.adapter.AdpOrderProd;

/**
 * 订单列表底部
 * */
public class OrderProdC implements AdpOrderProd.IDataType  {
    /**
     * 订单状态
     * */
    private int st;
    /**
     * 付款状态
     * */
    private int is_pay;
    private String id;

    private int summoney;
    public int getSummoney() {
        return summoney;
    }

    public void setSummoney(int summoney) {
        this.summoney = summoney;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSt() {
        return st;
    }

    public int getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }

    public void setSt(int st) {
        this.st = st;
    }

    @Override
    public int type() {
        return 3;
    }
}
