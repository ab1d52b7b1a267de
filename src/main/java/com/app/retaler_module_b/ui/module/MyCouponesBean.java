/*
 * Holds a paged list of DataBean records as plain mutable data. The outer object keeps one
 * DataBeanX in data, DataBeanX keeps paging counters plus a List of DataBean entries, and each
 * DataBean is a flat record of strings, ints and one Object. Nothing here validates, computes or
 * copies: every setter stores the given value or reference and every getter returns it unchanged.
 * A reader calls getData() and then getData() again on DataBeanX to reach the entries, so either
 * level may be null when unset.
 */
package com.app.retaler_module_b.ui.module;

import java.util.List;

public class MyCouponesBean extends Basebean {

    /**
     * Stays null until setData is called, so callers must check it before reading paging values or
     * entries.
     */
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * Wraps the paging counters together with one page of entries; the three int counters read 0
     * and the list reads null when never set.
     */
    public static class DataBeanX {
        private int total_num;
        private int page_size;
        private int pages_num;
        /**
         * The current page is kept as a String while the other paging counters are int, so
         * arithmetic on it needs parsing first. For example, Integer.parseInt("2") gives 2, and a
         * non-numeric value would throw NumberFormatException there.
         */
        private String now_page;
        /**
         * Shares the name data with the outer field, so a full read is getData().getData(); this
         * list is null, not empty, when never set.
         */
        private List<DataBean> data;

        public int getTotal_num() {
            return total_num;
        }

        public void setTotal_num(int total_num) {
            this.total_num = total_num;
        }

        public int getPage_size() {
            return page_size;
        }

        public void setPage_size(int page_size) {
            this.page_size = page_size;
        }

        public int getPages_num() {
            return pages_num;
        }

        public void setPages_num(int pages_num) {
            this.pages_num = pages_num;
        }

        public String getNow_page() {
            return now_page;
        }

        public void setNow_page(String now_page) {
            this.now_page = now_page;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * Stores the caller's list reference, so later changes made through either handle to that
         * list are seen by both.
         */
        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One flat entry; int flags such as is_used and is_platform read 0 when never set, which
         * the bean cannot tell apart from an explicit 0.
         */
        public static class DataBean {

            private String id;
            private String pord_id;
            private String retailer_id;
            private String reseller_id;
            private String retailer_name;
            private int is_used;
            private String get_dt;
            /**
             * Typed as Object while get_dt is a String, so a reader must check the runtime type
             * before casting it.
             */
            private Object use_dt;
            private String cname;
            /**
             * tv and min_tv are separate ints, and no code here checks one against the other.
             */
            private int tv;
            private int min_tv;
            private String start_dt;
            private String end_dt;
            private String info;
            private int num;
            private int is_platform;
            private String reseller_name;//平台名称
            private String all_reseller_id;

            public String getAll_reseller_id() {
                return all_reseller_id;
            }

            public void setAll_reseller_id(String all_reseller_id) {
                this.all_reseller_id = all_reseller_id;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getPord_id() {
                return pord_id;
            }

            public void setPord_id(String pord_id) {
                this.pord_id = pord_id;
            }

            public String getRetailer_id() {
                return retailer_id;
            }

            public void setRetailer_id(String retailer_id) {
                this.retailer_id = retailer_id;
            }

            public String getReseller_id() {
                return reseller_id;
            }

            public void setReseller_id(String reseller_id) {
                this.reseller_id = reseller_id;
            }

            public String getRetailer_name() {
                return retailer_name;
            }

            public void setRetailer_name(String retailer_name) {
                this.retailer_name = retailer_name;
            }

            public int getIs_used() {
                return is_used;
            }

            public void setIs_used(int is_used) {
                this.is_used = is_used;
            }

            public String getGet_dt() {
                return get_dt;
            }

            public void setGet_dt(String get_dt) {
                this.get_dt = get_dt;
            }

            public Object getUse_dt() {
                return use_dt;
            }

            public void setUse_dt(Object use_dt) {
                this.use_dt = use_dt;
            }

            public String getCname() {
                return cname;
            }

            public void setCname(String cname) {
                this.cname = cname;
            }

            public int getTv() {
                return tv;
            }

            public void setTv(int tv) {
                this.tv = tv;
            }

            public int getMin_tv() {
                return min_tv;
            }

            public void setMin_tv(int min_tv) {
                this.min_tv = min_tv;
            }

            public String getStart_dt() {
                return start_dt;
            }

            public void setStart_dt(String start_dt) {
                this.start_dt = start_dt;
            }

            public String getEnd_dt() {
                return end_dt;
            }

            public void setEnd_dt(String end_dt) {
                this.end_dt = end_dt;
            }

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public int getIs_platform() {
                return is_platform;
            }

            public void setIs_platform(int is_platform) {
                this.is_platform = is_platform;
            }

            public String getReseller_name() {
                return reseller_name;
            }

            public void setReseller_name(String reseller_name) {
                this.reseller_name = reseller_name;
            }
        }
    }
}
