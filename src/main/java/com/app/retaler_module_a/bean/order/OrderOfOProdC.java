/*
 * Data holder for one footer row of the O2O order list: four string fields with getters and
 * setters, so price and time stay as text and any formatting is left to whoever shows them.
 * Through IDataType it shares one list with the product rows.
 */
package com.app.retaler_module_a.bean.order;

import com.app.retaler_module_a.adapter.AdpOrderO2OProd;

/**
 * O2O order list footer row (view type 3): source channel, order number, price and time.
 */
public class OrderOfOProdC implements AdpOrderO2OProd.IDataType {
    private String channel;
    private String order_no;
    private String order_price;
    private String order_pt;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getOrder_price() {
        return order_price;
    }

    public void setOrder_price(String order_price) {
        this.order_price = order_price;
    }

    public String getOrder_pt() {
        return order_pt;
    }

    public void setOrder_pt(String order_pt) {
        this.order_pt = order_pt;
    }

    /**
     * Differs from OrderOfOProdB's 2.
     */
    @Override
    public int type() {
        return 3;
    }
}
