/*
 * Carries a single js_money string, with no other state, as an AdpOrderO2OProd.IDataType entry
 * whose type() always reports 1.
 */
package com.app.retaler_module_a.bean.order;

import com.app.retaler_module_a.adapter.AdpOrderO2OProd;

public class OrderOfOProdA implements AdpOrderO2OProd.IDataType  {
    private String js_money;
    public String getJs_money() {
        return js_money;
    }
    public void setJs_money(String js_money) {
        this.js_money = js_money;
    }

    @Override
    public int type() {
        return 1;
    }
}
