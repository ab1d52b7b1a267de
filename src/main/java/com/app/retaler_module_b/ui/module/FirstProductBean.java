/*
 * Holds the home page's reseller list as a tree that mirrors the answer's JSON: the top-level data
 * object, its reseller array, each reseller's prod_index array and each product's base object.
 * Nothing is computed here; the getters and setters only carry values, and a key missing from the
 * answer leaves its field null.
 */
package com.app.retaler_module_b.ui.module;

import java.util.List;

/**
 * Home page: the linked resellers (data.reseller), each with some of its products (prod_index).
 */
public class FirstProductBean extends Basebean {
    /**
     * Null until set, so a reader must check data, then getReseller(), then getProd_index() before
     * walking the tree.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ResellerBean> reseller;

        public List<ResellerBean> getReseller() {
            return reseller;
        }

        public void setReseller(List<ResellerBean> reseller) {
            this.reseller = reseller;
        }

        public static class ResellerBean {
            private String id;
            private String cname;
            /**
             * Product entries of this reseller, each pairing a price with its product base.
             */
            private List<ProdIndexBean> prod_index;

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

            public List<ProdIndexBean> getProd_index() {
                return prod_index;
            }

            public void setProd_index(List<ProdIndexBean> prod_index) {
                this.prod_index = prod_index;
            }

            public static class ProdIndexBean {
                /**
                 * Kept as text, so any arithmetic or sorting must parse it first, and a
                 * non-numeric value fails there, not here.
                 */
                private String price;
                private BaseBean base;

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public BaseBean getBase() {
                    return base;
                }

                public void setBase(BaseBean base) {
                    this.base = base;
                }

                /**
                 * The product's own id and cname, distinct from the reseller's id and cname above;
                 * it is not the Basebean superclass despite the similar name.
                 */
                public static class BaseBean {
                    private String id;
                    private String cname;
                    private String pic;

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
}
