/*
 * Data model for one page of product offers: the envelope, a page wrapper whose data holds the
 * offers, and a nested BaseBean per offer with the product record. Offer fields (ids, stock,
 * prices) sit on DataBean and product fields (names, code, pictures, publish flag) on BaseBean, so
 * a row reads getBase() for its title and picture. Counts are ints and prices are Strings, so any
 * price arithmetic needs an explicit parse first.
 */
package com.app.retaler_module_b.ui.module;

import java.util.List;

/**
 * admin/prod_list: one page of product offers at data.data.
 */
public class CommodityBean extends Basebean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * The page wrapper; only the offer list is mapped.
     */
    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One reseller's offer of a product: price, stock (stock; is_empd 1 allows ordering when out
         * of stock, from p_stock made on p_date) and the product record in base.
         */
        public static class DataBean {
            private String prod_id;
            private String reseller_id;
            /**
             * int fields read 0 when their key is absent. A missing stock reads as none in stock,
             * and a missing is_empd reads as 0, not the 1 that allows ordering when stock is out.
             */
            private int stock;
            private int is_empd;
            private int p_stock;
            private String p_date;
            /**
             * Both prices are Strings, e.g. "12.50" keeps its form. Parse them, for example with
             * BigDecimal to keep the cents, before comparing or summing.
             */
            private String price;
            private String bt_price;
            /**
             * Null if the answer has no base key, so a row that reads names or pictures from it
             * should check it first.
             */
            private BaseBean base;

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

            public int getStock() {
                return stock;
            }

            public void setStock(int stock) {
                this.stock = stock;
            }

            public int getIs_empd() {
                return is_empd;
            }

            public void setIs_empd(int is_empd) {
                this.is_empd = is_empd;
            }

            public int getP_stock() {
                return p_stock;
            }

            public void setP_stock(int p_stock) {
                this.p_stock = p_stock;
            }

            public String getP_date() {
                return p_date;
            }

            public void setP_date(String p_date) {
                this.p_date = p_date;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getBt_price() {
                return bt_price;
            }

            public void setBt_price(String bt_price) {
                this.bt_price = bt_price;
            }

            public BaseBean getBase() {
                return base;
            }

            public void setBase(BaseBean base) {
                this.base = base;
            }

            /**
             * The product record; pic is a comma list of picture file names.
             */
            public static class BaseBean {
                /**
                 * Splitting on commas gives the names: "a.jpg,b.jpg" yields two, and a value with
                 * no comma yields one.
                 */
                private String pic;
                /**
                 * An int flag that reads 0 when its key is absent.
                 */
                private int is_publish;
                private String base_name;
                private String cname;
                private String code;

                public String getPic() {
                    return pic;
                }

                public void setPic(String pic) {
                    this.pic = pic;
                }

                public int getIs_publish() {
                    return is_publish;
                }

                public void setIs_publish(int is_publish) {
                    this.is_publish = is_publish;
                }

                public String getBase_name() {
                    return base_name;
                }

                public void setBase_name(String base_name) {
                    this.base_name = base_name;
                }

                public String getCname() {
                    return cname;
                }

                public void setCname(String cname) {
                    this.cname = cname;
                }

                public String getCode() {
                    return code;
                }

                public void setCode(String code) {
                    this.code = code;
                }
            }
        }
    }
}
