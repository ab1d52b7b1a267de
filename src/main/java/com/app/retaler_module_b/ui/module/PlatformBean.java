/*
 * Holds a list of DataBean records directly in data, with no paging counters around it. Each
 * DataBean is a flat set of strings, ints and two Object-typed fields with plain accessors. No
 * method computes, validates or copies anything: setters store what they are given and getters
 * return it. A caller reads getData() and iterates the list, which is null rather than empty when
 * unset.
 */
package com.app.retaler_module_b.ui.module;

import java.util.List;

public class PlatformBean extends Basebean{

    /**
     * The setter keeps the caller's list reference, so adding or removing entries through that
     * list changes this bean as well.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Int counters and flags such as total_max_num, retailer_max_num, is_up and _is_del read 0
     * when never set, and no check ties retailer_max_num to total_max_num.
     */
    public static class DataBean {

        private String id;
        /**
         * Typed as Object, as is present_by, so its runtime type depends on whatever filled it and
         * must be checked before casting. In MyCouponesBean the field of the same name is a
         * String.
         */
        private Object reseller_id;
        private String cname;
        private int tv;
        private int min_tv;
        private String prod_range;
        private Object present_by;
        private String start_dt;
        private String end_dt;
        private String info;
        private int is_platform;
        private int total_max_num;
        private int retailer_max_num;
        /**
         * A String here although the other flag-like fields are int, so comparisons with it must
         * use equals rather than ==, which compares references.
         */
        private String retailer_type;
        private int platform_expire_m;
        /**
         * The leading underscore carries into the accessor names get_is_del and set_is_del, so
         * code looking for getIs_del will not find it.
         */
        private int _is_del;
        private String _new_pt;
        private String _update_pt;
        private int is_up;
        /**
         * prod_code and prod_cname are kept as separate Strings, and nothing here checks that they
         * belong to the same entry.
         */
        private String prod_code;
        private String prod_cname;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Object getReseller_id() {
            return reseller_id;
        }

        public void setReseller_id(Object reseller_id) {
            this.reseller_id = reseller_id;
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

        public String getProd_range() {
            return prod_range;
        }

        public void setProd_range(String prod_range) {
            this.prod_range = prod_range;
        }

        public Object getPresent_by() {
            return present_by;
        }

        public void setPresent_by(Object present_by) {
            this.present_by = present_by;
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

        public int getIs_platform() {
            return is_platform;
        }

        public void setIs_platform(int is_platform) {
            this.is_platform = is_platform;
        }

        public int getTotal_max_num() {
            return total_max_num;
        }

        public void setTotal_max_num(int total_max_num) {
            this.total_max_num = total_max_num;
        }

        public int getRetailer_max_num() {
            return retailer_max_num;
        }

        public void setRetailer_max_num(int retailer_max_num) {
            this.retailer_max_num = retailer_max_num;
        }

        public String getRetailer_type() {
            return retailer_type;
        }

        public void setRetailer_type(String retailer_type) {
            this.retailer_type = retailer_type;
        }

        public int getPlatform_expire_m() {
            return platform_expire_m;
        }

        public void setPlatform_expire_m(int platform_expire_m) {
            this.platform_expire_m = platform_expire_m;
        }

        public int get_is_del() {
            return _is_del;
        }

        public void set_is_del(int _is_del) {
            this._is_del = _is_del;
        }

        public String get_new_pt() {
            return _new_pt;
        }

        public void set_new_pt(String _new_pt) {
            this._new_pt = _new_pt;
        }

        public String get_update_pt() {
            return _update_pt;
        }

        public void set_update_pt(String _update_pt) {
            this._update_pt = _update_pt;
        }

        public int getIs_up() {
            return is_up;
        }

        public void setIs_up(int is_up) {
            this.is_up = is_up;
        }

        public String getProd_code() {
            return prod_code;
        }

        public void setProd_code(String prod_code) {
            this.prod_code = prod_code;
        }

        public String getProd_cname() {
            return prod_cname;
        }

        public void setProd_cname(String prod_cname) {
            this.prod_cname = prod_cname;
        }
    }
}
