package com.app.retaler_module_b.ui.module;

import java.util.List;

/**
 * retailer/prod_detail_can_coupon_list: the coupons the user can use on one product (same rows as
 * PlatformBean).
 */
public class ProddetailCanCouponBean extends Basebean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean extends PlatformBean.DataBean {
    }
}
