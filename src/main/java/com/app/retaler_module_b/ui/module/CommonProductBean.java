/*
 * Data model for the frequently bought product list. data is a flat list with no page wrapper.
 * Each row holds prod_id, reseller_id and price, with the product's name and picture two levels
 * down at detail.base. The home grid's click reads prod_id and reseller_id from these rows to open
 * the details screen.
 */
package com.app.retaler_module_b.ui.module;

import java.util.List;

/**
 * Home page: the frequently bought products, each with its price and product record
 * (detail.base).
 */
public class CommonProductBean extends Basebean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String prod_id;
        private String reseller_id;
        /**
         * Kept as a String, as in the other offer models.
         */
        private String price;
        /**
         * The two levels follow the answer's nesting, so a row's name is
         * getDetail().getBase().getCname(); either level stays null if its key is missing.
         */
        private DetailBean detail;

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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public DetailBean getDetail() {
            return detail;
        }

        public void setDetail(DetailBean detail) {
            this.detail = detail;
        }

        public static class DetailBean {
            private BaseBean base;

            public BaseBean getBase() {
                return base;
            }

            public void setBase(BaseBean base) {
                this.base = base;
            }

            public static class BaseBean {
                private String cname;
                private String pic;

                public String getCname() {
                    return cname;
                }

                public void setCname(String cname) {
                    this.cname = cname;
                }

                public String getPic() {
                    return pic;
                }

                public void setPic(String pic) {
                    this.pic = pic;
                }
            }
        }
    }
}
