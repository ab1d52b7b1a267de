package com.app.retaler_module_b.ui.module;

import java.util.List;

/**
 * retailer/get_cart: data is the cart's rows; only their number is read (the cart badge).
 */
public class CarNumBean extends Basebean {
    private List<Object> data;

    public List<Object> getData() {
        return data;
    }

    public void setData(List<Object> data) {
        this.data = data;
    }
}
