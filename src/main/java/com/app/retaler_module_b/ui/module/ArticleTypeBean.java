/*
 * Data model for the article type list answer. Unlike the article list, data maps straight to a
 * flat list of id and type_name pairs, with no page wrapper.
 */
package com.app.retaler_module_b.ui.module;

import java.util.List;

/**
 * The article types (admin/article_type_list), one tab each.
 */
public class ArticleTypeBean extends Basebean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Both fields are Strings; list order is the order the answer sends.
         */
        private String id;
        private String type_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }
    }
}
