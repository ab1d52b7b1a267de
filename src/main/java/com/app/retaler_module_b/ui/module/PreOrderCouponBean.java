/*
 * Wraps the one id returned when a coupon pre-order is made; data stays null if the answer had no
 * data object.
 */
package com.app.retaler_module_b.ui.module;

/**
 * Answer of retailer/pre_order_coupon: data.pre_order_id.
 */
public class PreOrderCouponBean extends Basebean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Text, even when it looks numeric.
         */
        private String pre_order_id;

        public String getPre_order_id() {
            return pre_order_id;
        }

        public void setPre_order_id(String pre_order_id) {
            this.pre_order_id = pre_order_id;
        }
    }
}
