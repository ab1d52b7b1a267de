/*
 * Holds one page of monthly settlements: the inner data object gives the page count and the rows,
 * each with a month, a money amount, an order_no and an is_pay flag.
 */
package com.app.retaler_module_b.ui.module;

import java.util.List;

/**
 * One page of the retailer's monthly settlements (o2o/get_re_money_by_month).
 */
public class O2oSettlementBean extends Basebean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {
        /**
         * Primitive, so a missing key reads as 0, the same as an answer reporting no pages.
         */
        private int pages_num;
        private List<DataBean> data;

        public int getPages_num() {
            return pages_num;
        }

        public void setPages_num(int pages_num) {
            this.pages_num = pages_num;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {
            /**
             * Kept as the text sent; no date parsing is done here.
             */
            private String month;
            private double money;
            private String order_no;
            /**
             * Stored as the int sent; its values are not interpreted in this class, and a missing
             * key reads as 0.
             */
            private int is_pay;

            public String getMonth() {
                return month;
            }

            public void setMonth(String month) {
                this.month = month;
            }

            public double getMoney() {
                return money;
            }

            public void setMoney(double money) {
                this.money = money;
            }

            public String getOrder_no() {
                return order_no;
            }

            public void setOrder_no(String order_no) {
                this.order_no = order_no;
            }

            public int getIs_pay() {
                return is_pay;
            }

            public void setIs_pay(int is_pay) {
                this.is_pay = is_pay;
            }
        }
    }
}
