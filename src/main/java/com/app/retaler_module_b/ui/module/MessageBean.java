/*
 * Wraps a page of messages in two nested data levels: the outer data object holds a data list
 * whose rows carry a title, info text, pt and an order_no, all kept as given with no conversion.
 */
package com.app.retaler_module_b.ui.module;

import java.util.List;

/**
 * One page of messages (admin/msg_list): the rows sit at getData().getData().
 */
public class MessageBean extends Basebean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {
        /**
         * Null when the answer has no rows key, while an empty array gives an empty list, so a
         * reader should handle both.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {
            /** May be null; the adapters then show a default heading. */
            private Object title;
            private String info;
            private String pt;
            private String order_no;

            public Object getTitle() {
                return title;
            }

            public void setTitle(Object title) {
                this.title = title;
            }

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public String getPt() {
                return pt;
            }

            public void setPt(String pt) {
                this.pt = pt;
            }

            public String getOrder_no() {
                return order_no;
            }

            public void setOrder_no(String order_no) {
                this.order_no = order_no;
            }
        }
    }
}
