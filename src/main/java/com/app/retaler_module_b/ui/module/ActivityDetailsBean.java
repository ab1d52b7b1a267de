/*
 * Data model for one article's detail answer: the envelope plus a DataBean with the header strings
 * cname, author and pt and an ordered list of blocks. Rendering the blocks in list order shows
 * text and pictures interleaved in the order the answer sends them.
 */
package com.app.retaler_module_b.ui.module;

import java.util.List;

/**
 * One article (admin/article_detail): header fields and its text or picture blocks.
 */
public class ActivityDetailsBean extends Basebean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String cname;
        private String author;
        private String pt;
        /**
         * Stays null if the answer has no such key, so check it before iterating.
         */
        private List<ArticleDetailBean> article_detail;

        public String getCname() {
            return cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getPt() {
            return pt;
        }

        public void setPt(String pt) {
            this.pt = pt;
        }

        public List<ArticleDetailBean> getArticle_detail() {
            return article_detail;
        }

        public void setArticle_detail(List<ArticleDetailBean> article_detail) {
            this.article_detail = article_detail;
        }

        /**
         * One block: text (info) when is_pic is 0, otherwise the picture file name pic.
         */
        public static class ArticleDetailBean {
            /**
             * An int defaults to 0 when its key is missing, so such a block counts as text.
             */
            private int is_pic;
            private String info;
            private String pic;

            public int getIs_pic() {
                return is_pic;
            }

            public void setIs_pic(int is_pic) {
                this.is_pic = is_pic;
            }

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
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
