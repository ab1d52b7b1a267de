/*
 * Keeps only the nested data and base objects needed to reach a single name; every other key of
 * the answer has no field and is not kept.
 */
package com.app.retaler_module_b.ui.module;

/**
 * admin/reseller_detail: data.base.cname is the reseller's name.
 */
public class ResellerDetailBean extends Basebean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private BaseBean base;

        public BaseBean getBase() {
            return base;
        }

        public void setBase(BaseBean base) {
            this.base = base;
        }

        /**
         * A separate nested class from FirstProductBean's BaseBean, holding only cname.
         */
        public static class BaseBean {
            private String cname;

            public String getCname() {
                return cname;
            }

            public void setCname(String cname) {
                this.cname = cname;
            }
        }
    }
}
