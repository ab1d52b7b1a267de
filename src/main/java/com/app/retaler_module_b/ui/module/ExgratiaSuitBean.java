/*
 * Data model for the discount package list: the envelope, a page wrapper with the package list,
 * and per package its name, info, price, max_num and bundled products. Each package's prod list
 * carries product name, code and count, so a row can show what one package contains.
 */
package com.app.retaler_module_b.ui.module;

import java.util.List;

/**
 * Answer of reseller/pkg_list: a page of discount packages (data.data), each with its products.
 */
public class ExgratiaSuitBean extends Basebean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * The page wrapper; only the package list is mapped.
     */
    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {
            private String id;
            private String cname;
            private String info;
            private String price;
            /**
             * An int that reads 0 when its key is absent, while price beside it stays a String.
             */
            private int max_num;
            /**
             * The bundled products: null if the key is absent, empty if the answer sends an empty
             * array.
             */
            private List<ProdBean> prod;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCname() {
                return cname;
            }

            public void setCname(String cname) {
                this.cname = cname;
            }

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public int getMax_num() {
                return max_num;
            }

            public void setMax_num(int max_num) {
                this.max_num = max_num;
            }

            public List<ProdBean> getProd() {
                return prod;
            }

            public void setProd(List<ProdBean> prod) {
                this.prod = prod;
            }

            /**
             * One bundled product: prod_name and code as Strings and num as an int that reads 0
             * when absent.
             */
            public static class ProdBean {
                private String prod_name;
                private String code;
                private int num;

                public String getProd_name() {
                    return prod_name;
                }

                public void setProd_name(String prod_name) {
                    this.prod_name = prod_name;
                }

                public String getCode() {
                    return code;
                }

                public void setCode(String code) {
                    this.code = code;
                }

                public int getNum() {
                    return num;
                }

                public void setNum(int num) {
                    this.num = num;
                }
            }
        }
    }
}
