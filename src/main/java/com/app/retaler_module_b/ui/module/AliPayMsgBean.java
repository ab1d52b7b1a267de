/*
 * Data model for the Alipay account answer: the envelope plus a DataBean with the account number
 * and holder name, both kept as Strings.
 */
package com.app.retaler_module_b.ui.module;

/**
 * The retailer's Alipay receiving account (retailer/get_retailer_alipay).
 */
public class AliPayMsgBean extends Basebean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Kept as a String, so leading zeros or letters in the account survive parsing unchanged.
         */
        private String alipay_card_no;
        private String alipay_name;

        public String getAlipay_card_no() {
            return alipay_card_no;
        }

        public void setAlipay_card_no(String alipay_card_no) {
            this.alipay_card_no = alipay_card_no;
        }

        public String getAlipay_name() {
            return alipay_name;
        }

        public void setAlipay_name(String alipay_name) {
            this.alipay_name = alipay_name;
        }
    }
}
