/*
 * Holds one entry of the shopping cart list. It has the same product, reseller, quantity and price
 * fields as ShopCartBean, plus a checked flag. It implements AdpShopcart.IDataType, and type()
 * always returns 2.
 */
package com.app.retaler_module_a.bean.shopcart;

import com.app.retaler_module_a.adapter.AdpShopcart;

public class CartShopItemData implements AdpShopcart.IDataType {
    /**
     * Starts false for a new instance. Its getter is named getChecked rather than isChecked.
     */
    private boolean checked;
    private String prod_id;
    private String reseller_id;
    private int num;
    private String reseller_name;
    private String prod_name;
    private String prod_pic;

    /**
     * A whole int per unit, and this class computes no total with num.
     */
    private int price;

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setProd_id(String prod_id) {
        this.prod_id = prod_id;
    }

    public String getProd_id() {
        return prod_id;
    }

    public void setReseller_id(String reseller_id) {
        this.reseller_id = reseller_id;
    }

    public String getReseller_id() {
        return reseller_id;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    public void setReseller_name(String reseller_name) {
        this.reseller_name = reseller_name;
    }

    public String getReseller_name() {
        return reseller_name;
    }

    public void setProd_name(String prod_name) {
        this.prod_name = prod_name;
    }

    public String getProd_name() {
        return prod_name;
    }

    public void setProd_pic(String prod_pic) {
        this.prod_pic = prod_pic;
    }

    public String getProd_pic() {
        return prod_pic;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }

    /**
     * Fixed at 2, whatever checked or the other fields hold.
     */
    @Override
    public int type() {
        return 2;
    }
}
