/*
 * Holds one product row of an order list: product id, name, picture, unit price and quantity, plus
 * the totals summoney and sumnum. Under AdpOrderProd.IDataType its type() returns 2, which places
 * it between the shop row (1, OrderProdA) and the footer row (3, OrderProdC).
 */
package com.app.retaler_module_a.bean.order;

import com.app.retaler_module_a.adapter.AdpOrderProd;

/**
 * 订单列表 商品
 * */
public class OrderProdB  implements  AdpOrderProd.IDataType{
    private String id;
    /**
     * summoney and sumnum are only stored here, and nothing in this class derives them from
     * real_price or num.
     */
    private int summoney;
    private String prod_name;
    private String pic;
    private String prod_id;
    private int real_price;
    /**
     * This id is camelCase, unlike the snake_case names elsewhere, and its getter and setter
     * follow the same spelling.
     */
    private String resellerId;
    private int num;
    private int sumnum;

    /**
     * Defaults to false. The setter is named setShowSum, without the "is", but it still writes
     * this field.
     */
    private boolean isShowSum;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int type() {
        return 2;
    }


    public int getSummoney() {
        return summoney;
    }

    public void setSummoney(int summoney) {
        this.summoney = summoney;
    }


    public String getProd_name() {
        return prod_name;
    }

    public void setProd_name(String prod_name) {
        this.prod_name = prod_name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }


    public int getSumnum() {
        return sumnum;
    }

    public void setSumnum(int sumnum) {
        this.sumnum = sumnum;
    }


    public String getProd_id() {
        return prod_id;
    }

    public void setProd_id(String prod_id) {
        this.prod_id = prod_id;
    }



    public int getReal_price() {
        return real_price;
    }

    public void setReal_price(int real_price) {
        this.real_price = real_price;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getResellerId() {
        return resellerId;
    }

    public void setResellerId(String resellerId) {
        this.resellerId = resellerId;
    }

    public boolean isShowSum() {
        return isShowSum;
    }

    public void setShowSum(boolean showSum) {
        isShowSum = showSum;
    }
}
