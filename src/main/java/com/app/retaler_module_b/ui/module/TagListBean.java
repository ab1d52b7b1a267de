/*
 * Holds the home page's tag list inside two data levels; each tag has an id and tag_name from the
 * answer plus a local isshow flag.
 */
package com.app.retaler_module_b.ui.module;

import java.util.List;

/**
 * Home page: the product tags (data.data); isshow marks the tag the user picked (not sent).
 */
public class TagListBean extends Basebean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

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
            private String tag_name;
            /**
             * Starts false unless the answer has the key; nothing here keeps it to one tag, so
             * marking a new pick means clearing the old one.
             */
            private boolean isshow;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTag_name() {
                return tag_name;
            }

            public void setTag_name(String tag_name) {
                this.tag_name = tag_name;
            }

            /**
             * Boolean getter named isIsshow, following the is-prefix rule for the isshow field.
             */
            public boolean isIsshow() {
                return isshow;
            }

            public void setIsshow(boolean isshow) {
                this.isshow = isshow;
            }
        }
    }
}
