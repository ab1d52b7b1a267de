/*
 * Data model for the paged article list answer, built on the err_code/msg envelope. A page
 * wrapper, DataBeanX, holds the row list, so readers call getData().getData(). The fields carry no
 * annotations, so their names must match the answer's keys.
 */
package com.app.retaler_module_b.ui.module;

import java.util.List;

/**
 * One page of articles (admin/article_list): the rows sit at getData().getData().
 */
public class ActivityBean extends Basebean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * The page wrapper; only its row list is mapped here.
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
         * One article row; all four fields are Strings, so even the id is not parsed into a
         * number.
         */
        public static class DataBean {
            private String id;
            private String cname;
            private String pic;
            private String pt;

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

            public String getPt() {
                return pt;
            }

            public void setPt(String pt) {
                this.pt = pt;
            }
        }
    }
}
