/*
 * Holds per-product totals of the month's install orders: each row names a product and carries its
 * installed count and settlement sum, as given.
 */
package com.app.retaler_module_b.ui.module;

import java.util.List;

/**
 * The month's install orders summed per product (o2o/get_o2o_order_sum): installed quantity and
 * settlement money.
 */
public class O2oRankingBean extends Basebean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String prod_name;
        private String prod_code;
        /**
         * A primitive, so a row lacking the key reads as 0 rather than null.
         */
        private int num;
        /**
         * A double, so sums and displays need rounding, e.g. 0.1 + 0.2 gives 0.30000000000000004;
         * a missing key reads as 0.0.
         */
        private double money;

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

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }
    }
}
