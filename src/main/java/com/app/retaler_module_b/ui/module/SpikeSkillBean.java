/*
 * Holds the flash-sale list: each row gives the sale id, its end time, the product name, code and
 * picture, a max_num limit, and the sale and old prices, all as sent. RapidListBean.DataBean
 * extends this row class and adds is_up, so fields added or renamed here also change that row
 * type.
 */
package com.app.retaler_module_b.ui.module;

import java.util.List;

/**
 * Answer of retailer/get_rapid_list: the flash-sale offers.
 */
public class SpikeSkillBean extends Basebean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String rapid_id;
        /**
         * Text as sent; this class does no parsing, so a countdown must parse it first.
         */
        private String end_time;
        private String prod_name;
        private String prod_code;
        /**
         * Primitive int, 0 when the key is missing.
         */
        private int max_num;
        /**
         * Both prices are text; compared as strings, "129" sorts before "99", so parse them before
         * comparing.
         */
        private String price;
        private String prod_old_price;
        private String prod_pic;

        public String getRapid_id() {
            return rapid_id;
        }

        public void setRapid_id(String rapid_id) {
            this.rapid_id = rapid_id;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getProd_name() {
            return prod_name;
        }

        public void setProd_name(String prod_name) {
            this.prod_name = prod_name;
        }

        public String getProd_code() {
            return prod_code;
        }

        public void setProd_code(String prod_code) {
            this.prod_code = prod_code;
        }

        public int getMax_num() {
            return max_num;
        }

        public void setMax_num(int max_num) {
            this.max_num = max_num;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getProd_old_price() {
            return prod_old_price;
        }

        public void setProd_old_price(String prod_old_price) {
            this.prod_old_price = prod_old_price;
        }

        public String getProd_pic() {
            return prod_pic;
        }

        public void setProd_pic(String prod_pic) {
            this.prod_pic = prod_pic;
        }
    }
}
