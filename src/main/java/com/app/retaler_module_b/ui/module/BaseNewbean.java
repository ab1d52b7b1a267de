package com.app.retaler_module_b.ui.module;

/**
 * Answer whose data is a plain string: the pre-order id of pre_order_rapid / pre_order_pkg.
 */
public class BaseNewbean extends Basebean {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
