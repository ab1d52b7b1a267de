/*
 * Holds one record behind data whose fields include order numbers, status strings, money amounts,
 * counts and a list of ProdBean line entries, each a flat record of its own. Every accessor only
 * stores or returns its field, so nothing is derived, validated or copied, and related counts
 * agree only if whatever fills the bean sets them that way. A reader goes through getData() and
 * then getProd() to reach the lines, and both are null until set. Money fields mix int and double,
 * so the precision a value keeps depends on which field it lands in.
 */
package com.app.retaler_module_b.ui.module;

import java.util.List;

public class ProductBean extends Basebean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String id;
        private String retailer_id;
        /**
         * order_no and service_order_no are two separate Strings; nothing here links or checks
         * them.
         */
        private String order_no;
        private String service_order_no;
        /**
         * Kept as a String, so leading zeros and a plus sign survive where an int or long would
         * drop or reject them.
         */
        private String user_phone;
        private String user_name;
        /**
         * main_st, pay_st and refund_st are Strings, so status checks need equals rather than ==,
         * and no code here limits them to a fixed set of values.
         */
        private String main_st;
        private String pay_st;
        private String refund_st;
        /**
         * bt_money is an int while td_money, js_money and hk_money are double, so a value such as
         * 12.5 loses its .5 when cast into bt_money.
         */
        private int bt_money;
        /**
         * The double fields hold binary approximations: adding 0.1 and 0.2 gives
         * 0.30000000000000004, so sums of these amounts show such tails unless rounded for
         * display.
         */
        private double td_money;
        private double js_money;
        private double hk_money;
        private double order_price;
        private String info;
        /**
         * This int flag is separate from the String status fields, and nothing here relates one to
         * the other.
         */
        private int status;
        private String _new_pt;
        private String _update_pt;
        private int _is_del;
        private String user_nickname;
        private String channel;
        /**
         * is_own_code, is_complete_sum_month, is_pre_send and is_confirm are ints, not booleans,
         * so they read 0 when unset and may hold any int value, not just 0 and 1.
         */
        private int is_own_code;
        /**
         * hx_complete_pt and pre_send_dt are Object while order_pt, _new_pt and _update_pt are
         * String, so readers must check the runtime type of the Object ones before casting.
         */
        private Object hx_complete_pt;
        private int is_complete_sum_month;
        private String hx_code;
        /**
         * hx_code_num and hx_used_num are set independently. The bean neither caps hx_used_num at
         * hx_code_num nor derives code_left_num from them, so setting 5 and 2 does not by itself
         * make code_left_num 3; it keeps whatever was last set.
         */
        private int hx_code_num;
        private String hx_used_code;
        private int hx_used_num;
        private int is_pre_send;
        private Object pre_send_dt;
        private int is_confirm;
        /**
         * Stays null, not empty, until setProd is called; setProd keeps the caller's list, so
         * changes to that list show through getProd.
         */
        private List<ProdBean> prod;
        private String order_pt;
        private String retailer_name;//推荐人名字

        private int code_left_num;//剩余核销码数量

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRetailer_id() {
            return retailer_id;
        }

        public void setRetailer_id(String retailer_id) {
            this.retailer_id = retailer_id;
        }

        /**
         * hx_used_code and hx_code are both plain Strings, and no parsing or splitting of them
         * happens here.
         */
        public String getHx_used_code() {
            return hx_used_code;
        }

        public void setHx_used_code(String hx_used_code) {
            this.hx_used_code = hx_used_code;
        }

        public String getHx_code() {
            return hx_code;
        }

        public void setHx_code(String hx_code) {
            this.hx_code = hx_code;
        }

        public int getHx_code_num() {
            return hx_code_num;
        }

        public void setHx_code_num(int hx_code_num) {
            this.hx_code_num = hx_code_num;
        }

        public int getHx_used_num() {
            return hx_used_num;
        }

        public void setHx_used_num(int hx_used_num) {
            this.hx_used_num = hx_used_num;
        }

        public int getIs_complete_sum_month() {
            return is_complete_sum_month;
        }

        public void setIs_complete_sum_month(int is_complete_sum_month) {
            this.is_complete_sum_month = is_complete_sum_month;
        }

        public int getIs_own_code() {
            return is_own_code;
        }

        public void setIs_own_code(int is_own_code) {
            this.is_own_code = is_own_code;
        }

        public int getIs_pre_send() {
            return is_pre_send;
        }

        public void setIs_pre_send(int is_pre_send) {
            this.is_pre_send = is_pre_send;
        }

        public Object getPre_send_dt() {
            return pre_send_dt;
        }

        public void setPre_send_dt(Object pre_send_dt) {
            this.pre_send_dt = pre_send_dt;
        }

        public int getIs_confirm() {
            return is_confirm;
        }

        public void setIs_confirm(int is_confirm) {
            this.is_confirm = is_confirm;
        }

        public String getService_order_no() {
            return service_order_no;
        }

        public void setService_order_no(String service_order_no) {
            this.service_order_no = service_order_no;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getMain_st() {
            return main_st;
        }

        public void setMain_st(String main_st) {
            this.main_st = main_st;
        }

        public String getPay_st() {
            return pay_st;
        }

        public void setPay_st(String pay_st) {
            this.pay_st = pay_st;
        }

        public String getRefund_st() {
            return refund_st;
        }

        public void setRefund_st(String refund_st) {
            this.refund_st = refund_st;
        }

        public String getUser_phone() {
            return user_phone;
        }

        public void setUser_phone(String user_phone) {
            this.user_phone = user_phone;
        }

        public String getOrder_pt() {
            return order_pt;
        }

        public void setOrder_pt(String order_pt) {
            this.order_pt = order_pt;
        }

        public double getJs_money() {
            return js_money;
        }

        public void setJs_money(double js_money) {
            this.js_money = js_money;
        }

        public double getOrder_price() {
            return order_price;
        }

        public void setOrder_price(double order_price) {
            this.order_price = order_price;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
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

        public Object getHx_complete_pt() {
            return hx_complete_pt;
        }

        public void setHx_complete_pt(Object hx_complete_pt) {
            this.hx_complete_pt = hx_complete_pt;
        }

        public String get_update_pt() {
            return _update_pt;
        }

        public void set_update_pt(String _update_pt) {
            this._update_pt = _update_pt;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getBt_money() {
            return bt_money;
        }

        public void setBt_money(int bt_money) {
            this.bt_money = bt_money;
        }

        public double getTd_money() {
            return td_money;
        }

        public void setTd_money(double td_money) {
            this.td_money = td_money;
        }

        public double getHk_money() {
            return hk_money;
        }

        public void setHk_money(double hk_money) {
            this.hk_money = hk_money;
        }

        public String getRetailer_name() {
            return retailer_name;
        }

        public void setRetailer_name(String retailer_name) {
            this.retailer_name = retailer_name;
        }

        public int getCode_left_num() {
            return code_left_num;
        }

        public void setCode_left_num(int code_left_num) {
            this.code_left_num = code_left_num;
        }

        public List<ProdBean> getProd() {
            return prod;
        }

        public void setProd(List<ProdBean> prod) {
            this.prod = prod;
        }

        /**
         * Each line entry carries its own order_no, which nothing here checks against the
         * enclosing record's order_no. num and buy_min_num are independent ints, so this class
         * does not enforce num being at least buy_min_num.
         */
        public static class ProdBean {

            private String order_no;
            private String prod_id;
            private String cname;
            private String sku_id;
            /**
             * pic and info are Object here while the enclosing record's info is a String, so code
             * moving info between the two levels must convert it explicitly.
             */
            private Object pic;
            private String unit;
            private int num;
            private int buy_min_num;
            private String code;
            private Object info;

            public String getOrder_no() {
                return order_no;
            }

            public void setOrder_no(String order_no) {
                this.order_no = order_no;
            }

            public String getProd_id() {
                return prod_id;
            }

            public void setProd_id(String prod_id) {
                this.prod_id = prod_id;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getSku_id() {
                return sku_id;
            }

            public void setSku_id(String sku_id) {
                this.sku_id = sku_id;
            }

            public Object getPic() {
                return pic;
            }

            public void setPic(Object pic) {
                this.pic = pic;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public int getBuy_min_num() {
                return buy_min_num;
            }

            public void setBuy_min_num(int buy_min_num) {
                this.buy_min_num = buy_min_num;
            }

            public String getCname() {
                return cname;
            }

            public void setCname(String cname) {
                this.cname = cname;
            }

            public Object getInfo() {
                return info;
            }

            public void setInfo(Object info) {
                this.info = info;
            }
        }
    }
}
