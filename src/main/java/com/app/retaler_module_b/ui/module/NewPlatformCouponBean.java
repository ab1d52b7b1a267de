/*
 * Carries the coupons a platform-coupon request returned, each row naming its product and reseller
 * only by id.
 */
package com.app.retaler_module_b.ui.module;

import java.util.List;

/**
 * Answer of retailer/get_new_platform_coupon: the coupons just issued, each with the product and
 * reseller it is for.
 */
public class NewPlatformCouponBean extends Basebean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Both ids are strings as sent, so matching them against other beans' ids is a string
         * comparison.
         */
        private String prod_id;
        private String reseller_id;

        public String getProd_id() {
            return prod_id;
        }

        public void setProd_id(String prod_id) {
            this.prod_id = prod_id;
        }

        public String getReseller_id() {
            return reseller_id;
        }

        public void setReseller_id(String reseller_id) {
            this.reseller_id = reseller_id;
        }
    }
}
