package com.app.retaler_module_b.ui.module;

import java.util.List;

/**
 * pub/prod_detail: one offer as in CommodityBean plus the product's spec rows.
 */
public class ProdDetailBean extends Basebean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends CommodityBean.DataBeanX.DataBean {
        private List<SpecBean> spec;

        public List<SpecBean> getSpec() {
            return spec;
        }

        public void setSpec(List<SpecBean> spec) {
            this.spec = spec;
        }

        /**
         * ename is the spec key (e.g. WIDTH_MM), v its value; typeName is the label set by the screen.
         */
        public static class SpecBean {
            private String ename;
            private String v;
            private String typeName;

            public String getEname() {
                return ename;
            }

            public void setEname(String ename) {
                this.ename = ename;
            }

            public String getV() {
                return v;
            }

            public void setV(String v) {
                this.v = v;
            }

            public String getTypeName() {
                return typeName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }
        }
    }
}
