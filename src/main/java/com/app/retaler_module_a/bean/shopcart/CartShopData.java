package com.app.retaler_module_a.bean.shopcart;

import com.app.retaler_module_a.adapter.AdpShopcart;

/**
 * Shop header row for AdpShopcart; its goods rows follow it and carry its id as reseller_id.
 */
public class CartShopData implements AdpShopcart.IDataType {
    private boolean checked;
    private String shopid;
    private String shopname;

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public String getShopid() {
        return shopid;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getShopname() {
        return shopname;
    }

    /**
     * Reports view type 1 to AdpShopcart for every instance.
     */
    @Override
    public int type() {
        return 1;
    }
}
