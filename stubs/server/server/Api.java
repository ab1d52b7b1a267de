// Stand-in for the app's PHP backend (endpoint part): every c/m pair the app calls, each computed from the
// in-memory state (tables as fastjson arrays) seeded from data.json. Answers {err_code, msg, data}.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Api {
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final long VCODE_TTL_MS = 10 * 60 * 1000L;
    static final String[] TABLES = {"users", "resellers", "credit", "credit_log", "products", "offers", "addresses",
            "cart", "coupon_defs", "user_coupons", "orders", "messages", "article_types", "articles", "rapid", "pkgs",
            "o2o_orders", "settlements", "needs"};

    final JSONObject db;
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, JSONObject> vcodes = new HashMap<>();
    final Random random = new Random();
    int seq = 100000;

    static class Err extends RuntimeException {
        final int code;

        Err(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: merged parameters, session token, Host header and an uploaded file. */
    static class Req {
        final JSONObject p = new JSONObject();
        String token, host, fileName;
        byte[] file;
        JSONObject user;

        String s(String k) {
            Object v = p.get(k);
            return v == null ? "" : String.valueOf(v).trim();
        }

        int i(String k) {
            String v = s(k);
            try {
                return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new Err(1, "参数错误：" + k);
            }
        }

        int page() {
            return Math.max(1, i("thispage"));
        }
    }

    Api(JSONObject seed) {
        db = seed;
        for (String t : TABLES) if (!db.containsKey(t)) db.put(t, new JSONArray());
        List<JSONObject> raw = new ArrayList<>(t("orders"));
        t("orders").clear();
        for (JSONObject s : raw) seedOrder(s);
        for (JSONObject m : t("messages")) {
            JSONObject d = one("orders", "id", str(m, "order_id"));
            m.put("order_no", d == null ? str(m, "order_no") : d.getString("order_no"));
            m.putIfAbsent("is_read", 0);
        }
        for (JSONObject x : t("o2o_orders")) {
            String pt = LocalDateTime.now().minusDays(x.getIntValue("days_ago")).withNano(0).format(DT);
            x.remove("days_ago");
            x.putIfAbsent("order_pt", pt);
            x.put("o2o_order_id", x.getString("id"));
            x.putIfAbsent("_new_pt", x.getString("order_pt"));
            x.putIfAbsent("_update_pt", x.getString("order_pt"));
            Object[] defaults = {"service_order_no", "S" + x.getString("order_no"), "user_nickname", x.getString("user_name"),
                    "main_st", "1", "pay_st", "1", "refund_st", "0", "hx_used_code", "", "hx_used_num", 0, "is_ready", 0,
                    "is_pre_send", 0, "pre_send_dt", "", "is_confirm", 0, "is_complete_sum_month", 0,
                    "hx_complete_pt", x.getIntValue("status") == 1 ? x.getString("order_pt") : "",
                    "info", "", "_is_del", 0, "is_own_code", "own".equals(x.getString("hx_type")) ? 1 : 0,
                    "js_money", round2(x.getDoubleValue("hk_money") + x.getIntValue("bt_money") - x.getDoubleValue("td_money"))};
            for (int i = 0; i < defaults.length; i += 2) x.putIfAbsent((String) defaults[i], defaults[i + 1]);
        }
    }

    synchronized String call(Req r) {
        JSONObject env = o("err_code", 0, "msg", "", "data", null);
        try {
            String uid = r.token == null ? null : sessions.get(r.token);
            r.user = uid == null || uid.isEmpty() ? null : one("users", "id", uid);
            env.put("data", route(r.s("c") + "/" + r.s("m"), r));
        } catch (Err e) {
            env.put("err_code", e.code);
            env.put("msg", e.getMessage());
        }
        return JSON.toJSONString(env, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
    }

    synchronized byte[] upload(String name) {
        return uploads.get(name);
    }

    synchronized String lastVcode(String phone) {
        JSONObject v = vcodes.get(phone);
        return v == null ? null : v.getString("code");
    }

    synchronized void resellerSetSt(String id, int st) {
        JSONObject d = one("orders", "id", id);
        int from = d == null ? -1 : d.getIntValue("st");
        if (!(from == 0 && st == 1 || from == 1 && st == 3 || from == 5 && (st == 7 || st == 8) || from == 7 && st == 9))
            throw new IllegalArgumentException("order " + id + ": " + from + " -> " + st);
        d.put("st", st);
        if (st == 1) d.put("confirm_pt", now());
        if (st == 3) {
            d.put("send_pt", now());
            d.put("send_no", "SF" + d.getString("id"));
        }
        String[] what = {"", "已确认", "", "已发货", "", "", "", "已同意退货", "已拒绝退货", "已完成退货"};
        message(d.getString("retailer_id"), "订单" + what[st], "订单 " + d.getString("order_no") + " " + what[st], d.getString("order_no"));
    }

    private Object route(String cm, Req r) {
        switch (cm) {
            // ---------------- user ----------------
            case "user/get_token": {
                String tok = UUID.randomUUID().toString().replace("-", "");
                sessions.put(tok, "");
                return o("token", tok);
            }
            case "user/login": {
                JSONObject u = one("users", "user_name", r.s("user_name"));
                if (u == null || !u.getString("pwd").equals(r.s("pwd")) || !r.s("type").isEmpty() && r.i("type") != u.getIntValue("type"))
                    throw new Err(2101, "用户名或密码错误");
                if (u.getIntValue("status") != 1 || str(u, "expire_dt").compareTo(now()) < 0)
                    throw new Err(120, "账号已过期或已停用");
                String tok = r.token != null && sessions.containsKey(r.token) ? r.token : UUID.randomUUID().toString().replace("-", "");
                sessions.put(tok, u.getString("id"));
                return o("token", tok, "base", userBase(u));
            }
            case "user/logout":
                if (r.token != null) sessions.remove(r.token);
                return "";
            case "user/set_pwd": {
                JSONObject u = me(r);
                if (!u.getString("pwd").equals(r.s("old_pwd"))) throw new Err(110, "旧密码错误");
                if (r.s("new_pwd").isEmpty()) throw new Err(111, "新密码不能为空");
                u.put("pwd", r.s("new_pwd"));
                sessions.put(r.token, "");
                return "";
            }
            case "user/forget_pwd": {
                JSONObject u = one("users", "user_name", r.s("user_name"));
                if (u == null || !u.getString("mobile").equals(r.s("phone"))) throw new Err(110, "用户名与手机号不匹配");
                if (r.s("new_pwd").isEmpty()) throw new Err(111, "新密码不能为空");
                useVcode(r.s("phone"), r.s("vcode"));
                u.put("pwd", r.s("new_pwd"));
                return "";
            }
            case "user/bind_phone": {
                JSONObject u = me(r);
                String phone = r.s("phone");
                if (!phone.matches("1\\d{10}")) throw new Err(115, "手机号格式错误");
                JSONObject other = one("users", "mobile", phone);
                if (other != null && other != u) throw new Err(116, "该手机号已被使用");
                useVcode(u.getString("mobile"), r.s("vcode"));
                u.put("mobile", phone);
                return "";
            }
            // ---------------- pub ----------------
            case "pub/send_vcode": {
                JSONObject u = one("users", "user_name", r.s("user_name"));
                if (u == null || !u.getString("mobile").equals(r.s("phone"))) throw new Err(110, "用户名与手机号不匹配");
                String code = String.format("%06d", random.nextInt(1000000));
                vcodes.put(r.s("phone"), o("code", code, "user_name", r.s("user_name"), "at", System.currentTimeMillis()));
                System.out.println("[sms] " + r.s("phone") + " vcode " + code);
                return "";
            }
            case "pub/coupon_list": {
                JSONObject u = me(r);
                JSONObject ord = r.s("order_id").isEmpty() ? null : one("orders", "id", r.s("order_id"));
                String n = now();
                List<JSONObject> l = where("user_coupons", uc -> uc.getString("retailer_id").equals(u.getString("id"))
                        && (r.s("is_used").isEmpty() || uc.getIntValue("is_used") == r.i("is_used"))
                        && (r.s("is_expired").isEmpty() || (str(uc, "end_dt").compareTo(n) < 0) == (r.i("is_expired") == 1))
                        && (r.s("is_platform").isEmpty() || def(uc).getIntValue("is_platform") == r.i("is_platform"))
                        && (ord == null || couponProblem(uc, ord) == null));
                Comparator<JSONObject> c = Comparator.comparing(uc -> str(uc, "end_dt"));
                l.sort("1".equals(r.s("desc")) ? c.reversed() : c);
                return page(l.stream().map(this::couponRow).collect(Collectors.toList()), r.page(), 10);
            }
            case "pub/emrg_order_info":
                return cfg("emrg_order_info");
            case "pub/set_msg_read": {
                int n = 0;
                for (JSONObject m : myMessages(r)) if (m.getIntValue("is_read") == 0) {
                    m.put("is_read", 1);
                    n++;
                }
                return o("num", n);
            }
            case "pub/prod_detail": {
                JSONObject of = offer(r.s("reseller_id"), r.s("prod_id"));
                if (of == null) throw new Err(2001, "商品不存在");
                JSONObject row = prodRow(of);
                JSONArray spec = new JSONArray();
                prod(r.s("prod_id")).getJSONObject("spec").forEach((k, v) -> spec.add(o("ename", k, "v", v)));
                row.put("spec", spec);
                return row;
            }
            // ---------------- base ----------------
            case "base/upload_pic_form": {
                if (r.file == null) throw new Err(1, "没有上传文件");
                String fn = r.fileName == null ? "" : r.fileName;
                String name = "up" + nid() + (fn.contains(".") ? fn.substring(fn.lastIndexOf('.')) : ".jpg");
                uploads.put(name, r.file);
                return name;
            }
            // ---------------- retailer ----------------
            case "retailer/addr_list": {
                String uid = me(r).getString("id");
                return o("data", where("addresses", a -> a.getString("user_id").equals(uid)).stream()
                        .map(a -> pick(a, "id", "cname", "phone", "city", "city2", "addr", "is_default")).collect(Collectors.toList()));
            }
            case "retailer/addr_update":
                return addrUpdate(me(r), r);
            case "retailer/get_value_list": {
                String uid = me(r).getString("id");
                return where("credit", c -> c.getString("retailer_id").equals(uid)).stream().map(c -> {
                    JSONObject rs = one("resellers", "id", c.getString("reseller_id"));
                    return o("reseller_id", rs.getString("id"), "reseller_name", rs.getString("cname"), "brand", rs.getString("brand"),
                            "max_v", c.getIntValue("max_v"), "v", c.getIntValue("v"));
                }).collect(Collectors.toList());
            }
            case "retailer/get_value_log": {
                String uid = me(r).getString("id"), rid = r.s("reseller_id");
                List<JSONObject> l = where("credit_log", c -> c.getString("retailer_id").equals(uid)
                        && (rid.isEmpty() || c.getString("reseller_id").equals(rid)));
                l.sort(Comparator.comparing((JSONObject c) -> c.getString("pt")).thenComparing(c -> Long.parseLong(c.getString("id"))).reversed());
                return o("data", l.stream().map(c -> pick(c, "id", "reseller_id", "change_v", "info", "pt")).collect(Collectors.toList()));
            }
            case "retailer/get_new_app_ver": {
                JSONObject v = cfg("app_ver_android");
                return o("ver", v.getIntValue("ver"), "qcode", v.getString("qcode"), "info", v.getString("info"),
                        "url", "http://" + r.host + "/app/update.apk");
            }
            case "retailer/get_user_info":
                return userBase(me(r));
            case "retailer/set_user_info": {
                JSONObject u = me(r);
                for (String k : new String[]{"pic", "cname"}) if (r.p.containsKey(k)) u.put(k, r.s(k));
                return userBase(u);
            }
            case "retailer/get_cart": {
                String uid = me(r).getString("id");
                List<String> rids = csv(r.s("reseller_id"));
                return where("cart", c -> c.getString("user_id").equals(uid) && (rids.isEmpty() || rids.contains(c.getString("reseller_id"))))
                        .stream().map(c -> {
                            JSONObject p = prod(c.getString("prod_id"));
                            JSONObject of = offer(c.getString("reseller_id"), c.getString("prod_id"));
                            return o("prod_id", p.getString("id"), "reseller_id", c.getString("reseller_id"), "num", c.getIntValue("num"),
                                    "reseller_name", rname(c.getString("reseller_id")), "prod_name", pname(p), "prod_pic", p.getString("pic"),
                                    "price", of == null ? 0 : of.getIntValue("price"));
                        }).collect(Collectors.toList());
            }
            case "retailer/add_cart": {
                JSONObject u = me(r);
                String rid = r.s("reseller_id"), pid = r.s("prod_id");
                int num = r.i("num");
                if (num < 1) throw new Err(2002, "数量不能小于1");
                if (!linked(u).contains(rid)) throw new Err(2003, "未关联该经销商");
                sellable(rid, pid);
                JSONObject c = cartRow(u, rid, pid);
                if (c == null) t("cart").add(c = o("user_id", u.getString("id"), "reseller_id", rid, "prod_id", pid, "num", 0, "pt", now()));
                c.put("num", c.getIntValue("num") + num);
                return o("num", c.getIntValue("num"));
            }
            case "retailer/set_cart_prod_num": {
                JSONObject c = cartRow(me(r), r.s("reseller_id"), r.s("prod_id"));
                if (c == null) throw new Err(2004, "购物车中没有该商品");
                if (r.i("num") < 1) throw new Err(2002, "数量不能小于1");
                c.put("num", r.i("num"));
                return o("num", r.i("num"));
            }
            case "retailer/del_cart": {
                JSONObject u = me(r);
                List<String> pids = csv(r.s("prod_id")), rids = csv(r.s("reseller_id"));
                int before = t("cart").size();
                for (int i = 0; i < pids.size(); i++) {
                    String pid = pids.get(i), rid = rids.size() == pids.size() ? rids.get(i) : null;
                    t("cart").removeIf(c -> c.getString("user_id").equals(u.getString("id")) && c.getString("prod_id").equals(pid)
                            && (rid != null ? c.getString("reseller_id").equals(rid) : rids.isEmpty() || rids.contains(c.getString("reseller_id"))));
                }
                return o("num", before - t("cart").size());
            }
            case "retailer/pre_order": {
                JSONObject u = me(r);
                Object v = r.p.get("prod");
                JSONArray prods = v instanceof JSONArray ? (JSONArray) v : v == null || r.s("prod").isEmpty() ? new JSONArray() : JSON.parseArray(r.s("prod"));
                if (prods.isEmpty()) throw new Err(2005, "请选择商品");
                JSONObject d = draft(u, r.s("reseller_id"), "");
                for (int i = 0; i < prods.size(); i++) {
                    JSONObject x = prods.getJSONObject(i);
                    item(d, x.getString("prod_id"), x.getIntValue("num"), sellable(d.getString("reseller_id"), x.getString("prod_id")).getIntValue("price"), "", "");
                }
                d.put("from_cart", 1);
                return save(d);
            }
            case "retailer/pre_order_emrg": {
                JSONObject u = me(r);
                JSONObject of = null;
                for (String rid : linked(u)) {
                    JSONObject x = offer(rid, r.s("prod_id"));
                    if (x != null && x.getIntValue("is_empd") == 1 && x.getIntValue("p_stock") > 0 && of == null) of = x;
                }
                if (of == null) throw new Err(2006, "该商品不能紧急下单");
                int num = r.i("num");
                if (num < 1 || num > of.getIntValue("p_stock")) throw new Err(2007, "紧急下单数量须在1到" + of.getIntValue("p_stock") + "之间");
                JSONObject d = draft(u, of.getString("reseller_id"), "");
                item(d, r.s("prod_id"), num, of.getIntValue("price"), "", "");
                d.put("is_emorder", 1);
                d.put("sp_memo", "紧急订单：生产日期 " + (r.s("p_date").isEmpty() ? str(of, "p_date") : r.s("p_date")) + "，由上海仓发货");
                return save(d);
            }
            case "retailer/new_order":
                return newOrder(me(r), r);
            case "retailer/pay_order":
                return payOrder(me(r), r);
            case "retailer/emorder_addr_detail": {
                me(r);
                JSONObject a = cfg("em_addr");
                return o("WCode", a.getString("w_code"), "addr", a.getString("addr"), "contact", a.getString("contact"), "phone", a.getString("phone"));
            }
            case "retailer/need_prod_num": {
                JSONObject u = me(r);
                if (prod(r.s("prod_id")) == null) throw new Err(2001, "商品不存在");
                if (r.i("num") < 1) throw new Err(2002, "数量不能小于1");
                JSONObject n = o("id", nid(), "retailer_id", u.getString("id"), "prod_id", r.s("prod_id"), "num", r.i("num"), "pt", now());
                t("needs").add(n);
                return n.getString("id");
            }
            case "retailer/prod_spec_data": {
                JSONObject out = o("brand", new java.util.TreeSet<String>(), "WIDTH_MM", new java.util.TreeSet<String>(),
                        "DESIGN_1", new java.util.TreeSet<String>(), "ASPECT_RATIO", new java.util.TreeSet<String>(), "RIM_INCH", new java.util.TreeSet<String>());
                for (JSONObject p : t("products")) {
                    if (p.getIntValue("is_publish") != 1) continue;
                    addTo(out, "brand", p.getString("brand"));
                    for (String k : new String[]{"WIDTH_MM", "DESIGN_1", "ASPECT_RATIO", "RIM_INCH"}) addTo(out, k, p.getJSONObject("spec").getString(k));
                }
                return out;
            }
            case "retailer/prod_detail_can_coupon_list": {
                String uid = me(r).getString("id"), pid = r.s("prod_id"), n = now();
                return where("user_coupons", uc -> uc.getString("retailer_id").equals(uid) && uc.getIntValue("is_used") == 0
                        && n.compareTo(str(uc, "start_dt")) >= 0 && n.compareTo(str(uc, "end_dt")) <= 0
                        && (csv(str(def(uc), "prod_range")).isEmpty() || csv(str(def(uc), "prod_range")).contains(pid))
                        && t("offers").stream().anyMatch(of -> of.getString("prod_id").equals(pid)
                        && couponFits(def(uc), of.getString("reseller_id"), List.of(pid))))
                        .stream().map(this::couponRow).collect(Collectors.toList());
            }
            case "retailer/get_retailer_alipay": {
                JSONObject u = me(r);
                return o("alipay_card_no", str(u, "alipay_card_no"), "alipay_name", str(u, "alipay_name"));
            }
            case "retailer/get_platform_list":
                me(r);
                return where("coupon_defs", d -> d.getIntValue("is_platform") == 1 && d.getIntValue("_is_del") == 0).stream().map(d -> {
                    JSONObject x = (JSONObject) d.clone();
                    JSONObject p = prod(first(csv(str(d, "prod_range"))));
                    x.put("prod_code", p == null ? "" : p.getString("code"));
                    x.put("prod_cname", p == null ? "" : pname(p));
                    return x;
                }).collect(Collectors.toList());
            case "retailer/get_new_platform_coupon":
                return newPlatformCoupon(me(r), r);
            case "retailer/pre_order_coupon":
                return preOrderCoupon(me(r), r);
            case "retailer/get_rapid_list": {
                List<String> rids = rids(r, me(r));
                String n = now();
                return where("rapid", x -> rids.contains(x.getString("reseller_id")) && x.getIntValue("is_up") == 1
                        && n.compareTo(x.getString("end_time")) <= 0).stream().map(x -> {
                    JSONObject p = prod(x.getString("prod_id"));
                    JSONObject of = offer(x.getString("reseller_id"), x.getString("prod_id"));
                    return o("rapid_id", x.getString("rapid_id"), "reseller_id", x.getString("reseller_id"), "prod_id", p.getString("id"),
                            "prod_name", pname(p), "prod_code", p.getString("code"), "prod_pic", p.getString("pic"),
                            "price", x.getIntValue("price"), "prod_old_price", of == null ? x.getIntValue("price") : of.getIntValue("price"),
                            "max_num", x.getIntValue("max_num"), "start_time", x.getString("start_time"), "end_time", x.getString("end_time"), "is_up", 1);
                }).collect(Collectors.toList());
            }
            case "retailer/pre_order_rapid": {
                JSONObject u = me(r);
                JSONObject x = one("rapid", "rapid_id", r.s("rapid_id"));
                String n = now();
                if (x == null || x.getIntValue("is_up") != 1 || n.compareTo(x.getString("start_time")) < 0 || n.compareTo(x.getString("end_time")) > 0)
                    throw new Err(2008, "秒杀活动不存在或已结束");
                int bought = 0;
                for (JSONObject d : t("orders"))
                    if (d.getString("retailer_id").equals(u.getString("id")) && d.getIntValue("is_pre") == 0 && d.getIntValue("st") != 2)
                        for (JSONObject it : items(d)) if (x.getString("rapid_id").equals(it.getString("rapid_id"))) bought += it.getIntValue("num");
                int num = r.i("num");
                if (num < 1 || bought + num > x.getIntValue("max_num")) throw new Err(2009, "超过限购数量（" + x.getIntValue("max_num") + "）");
                JSONObject d = draft(u, x.getString("reseller_id"), "rapid");
                item(d, x.getString("prod_id"), num, x.getIntValue("price"), x.getString("rapid_id"), "");
                return save(d);
            }
            case "retailer/pre_order_pkg": {
                JSONObject u = me(r);
                JSONObject pk = one("pkgs", "id", r.s("pkg_id"));
                if (pk == null || pk.getIntValue("is_up") != 1) throw new Err(2010, "套装不存在或已下架");
                int n = r.i("pkg_num");
                if (n < 1 || n > pk.getIntValue("max_num")) throw new Err(2009, "超过限购数量（" + pk.getIntValue("max_num") + "）");
                JSONObject d = draft(u, pk.getString("reseller_id"), "pkg");
                for (JSONObject it : items(pk)) {
                    JSONObject of = offer(pk.getString("reseller_id"), it.getString("prod_id"));
                    item(d, it.getString("prod_id"), it.getIntValue("num") * n, of == null ? 0 : of.getIntValue("price"), "", pk.getString("id"));
                }
                d.put("old_price", pk.getIntValue("price") * n);
                d.put("real_price", pk.getIntValue("price") * n);
                return save(d);
            }
            // ---------------- order ----------------
            case "order/order_detail": {
                JSONObject u = me(r);
                List<String> ids = csv(r.s("order_id"));
                if (ids.isEmpty()) throw new Err(4004, "订单不存在");
                JSONObject all = new JSONObject(true);
                for (String id : ids) all.put(id, myOrder(u, id));
                return ids.size() == 1 ? all.get(ids.get(0)) : all;
            }
            case "order/retailer_order_num": {
                int[] n = new int[5];
                for (JSONObject d : where("orders", d -> d.getString("retailer_id").equals(me(r).getString("id")) && d.getIntValue("is_pre") == 0)) {
                    int st = d.getIntValue("st"), pay = d.getIntValue("is_pay");
                    if (st <= 1) n[pay == 1 ? 1 : 0]++;
                    if (st == 3) n[2]++;
                    if (st == 4 && pay == 1) n[3]++;
                    if (st == 7) n[4]++;
                }
                return n;
            }
            case "order/get_order_list": {
                String uid = me(r).getString("id"), pay = r.s("is_pay");
                List<String> sts = csv(r.s("st"));
                List<JSONObject> l = where("orders", d -> d.getString("retailer_id").equals(uid) && d.getIntValue("is_pre") == 0
                        && (sts.isEmpty() || sts.contains(d.getString("st"))) && (pay.isEmpty() || pay.equals(d.getString("is_pay"))));
                l.sort(Comparator.comparing((JSONObject d) -> d.getString("pt")).thenComparing(d -> Long.parseLong(d.getString("id"))).reversed());
                return page(l.stream().map(d -> o("id", d.getString("id"), "order_no", d.getString("order_no"),
                        "real_price", d.getIntValue("real_price"), "order_detail", d)).collect(Collectors.toList()), r.page(), 10);
            }
            case "order/order_set_st":
                return orderSetSt(me(r), r);
            case "order/order_tx_send": {
                JSONObject u = me(r);
                List<JSONObject> l = r.s("order_id").isEmpty()
                        ? where("orders", d -> d.getString("retailer_id").equals(u.getString("id")) && d.getIntValue("is_pre") == 0 && d.getIntValue("st") == 1)
                        : List.of(myOrder(u, r.s("order_id")));
                for (JSONObject d : l) {
                    if (d.getIntValue("st") != 1) throw new Err(4002, "只有已确认的订单可以提醒发货");
                    message(u.getString("id"), "提醒发货", "已提醒" + d.getString("reseller_name") + "尽快发货，订单 " + d.getString("order_no"), d.getString("order_no"));
                }
                return o("num", l.size());
            }
            // ---------------- o2o ----------------
            case "o2o/get_now_retailer_o2o_num": {
                int[] n = new int[5];
                for (JSONObject x : myO2o(r)) n[x.getIntValue("status")]++;
                return o("need_confirm", n[0], "need_stock", n[4], "need_install", n[3]);
            }
            case "o2o/get_o2o_order_list": {
                String st = r.s("status").isEmpty() ? r.s("status ") : r.s("status");
                List<JSONObject> l = myO2o(r).stream().filter(x -> st.isEmpty() || st.equals(x.getString("status"))
                        || "1".equals(st) && x.getIntValue("status") == 2).collect(Collectors.toList());
                l.sort(Comparator.comparing((JSONObject x) -> x.getString("order_pt")).reversed());
                return page(l.stream().map(x -> pick(x, "o2o_order_id", "id", "js_money", "channel", "order_no", "order_price",
                        "order_pt", "status", "prod")).collect(Collectors.toList()), r.page(), 10);
            }
            case "o2o/get_o2o_order_detail":
                return o2oFull(myO2o(r, r.s("o2o_order_id")), null);
            case "o2o/set_o2o_order_st": {
                JSONObject x = myO2o(r, r.s("order_id"));
                int st = x.getIntValue("status");
                if ("1".equals(r.s("is_ready")) && (st == 0 || st == 4)) {
                    x.put("status", 3);
                    x.put("is_ready", 1);
                } else if ("1".equals(r.s("is_pre_send")) && st == 0) {
                    x.put("status", 4);
                    x.put("is_pre_send", 1);
                    x.put("pre_send_dt", r.s("pre_send_dt"));
                } else throw new Err(5001, "订单状态不允许此操作");
                x.put("_update_pt", now());
                return o("status", x.getIntValue("status"));
            }
            case "o2o/hx_code_check":
                return o2oFull(hxOrder(r), r.host);
            case "o2o/hx_code_install": {
                JSONObject x = hxOrder(r);
                int num = r.i("num"), used = x.getIntValue("hx_used_num"), left = x.getIntValue("hx_code_num") - used;
                if (num < 1 || num > left) throw new Err(5005, "核销数量有误，剩余" + left + "个");
                x.put("hx_used_num", used + num);
                x.put("hx_used_code", x.getString("hx_code"));
                x.put("hx_complete_pt", now());
                x.put("_update_pt", now());
                x.put("status", num == left ? 1 : 2);
                if (num == left && x.getIntValue("is_complete_sum_month") == 0) {
                    String month = now().substring(0, 7);
                    JSONObject s = where("settlements", y -> y.getString("retailer_id").equals(x.getString("retailer_id"))
                            && y.getString("month").equals(month) && y.getIntValue("is_pay") == 0).stream().findFirst().orElse(null);
                    if (s == null) t("settlements").add(s = o("id", nid(), "retailer_id", x.getString("retailer_id"), "month", month, "money", 0.0, "order_no", "", "is_pay", 0));
                    s.put("money", round2(s.getDoubleValue("money") + x.getDoubleValue("js_money")));
                    s.put("order_no", (str(s, "order_no").isEmpty() ? "" : s.getString("order_no") + ",") + x.getString("order_no"));
                    x.put("is_complete_sum_month", 1);
                }
                return o("status", x.getIntValue("status"), "hx_used_num", x.getIntValue("hx_used_num"));
            }
            case "o2o/get_re_money_by_month": {
                String uid = me(r).getString("id");
                List<JSONObject> l = where("settlements", s -> s.getString("retailer_id").equals(uid));
                l.sort(Comparator.comparing((JSONObject s) -> s.getString("month")).reversed());
                return page(l.stream().map(s -> pick(s, "id", "month", "money", "order_no", "is_pay")).collect(Collectors.toList()), r.page(), 6);
            }
            case "o2o/top_o2o_order_prod": {
                List<JSONObject> l = o2oSum(r);
                return l.subList(0, Math.min(5, l.size()));
            }
            case "o2o/get_o2o_order_sum":
                return o2oSum(r);
            // ---------------- admin ----------------
            case "admin/msg_list":
                return page(myMessages(r).stream().map(m -> pick(m, "id", "title", "info", "pt", "order_no", "is_read"))
                        .collect(Collectors.toList()), r.page(), 10);
            case "admin/article_type_list":
                return t("article_types").stream().map(a -> pick(a, "id", "type_name")).collect(Collectors.toList());
            case "admin/article_list": {
                String type = r.s("type_id");
                List<JSONObject> l = where("articles", a -> type.isEmpty() || type.equals(a.getString("type_id")));
                l.sort(Comparator.comparing((JSONObject a) -> a.getString("pt")).reversed());
                return page(l.stream().map(a -> pick(a, "id", "type_id", "cname", "author", "pic", "pt")).collect(Collectors.toList()), r.page(), 10);
            }
            case "admin/article_detail": {
                JSONObject a = one("articles", "id", r.s("article_id"));
                if (a == null) throw new Err(4004, "文章不存在");
                return pick(a, "id", "type_id", "cname", "author", "pic", "pt", "article_detail");
            }
            case "admin/prod_list":
                return prodList(r);
            case "admin/reseller_detail": {
                JSONObject rs = one("resellers", "id", r.s("reseller_id"));
                if (rs == null) throw new Err(2011, "经销商不存在");
                return o("base", rs);
            }
            case "admin/get_config": {
                String item = r.s("item");
                if (item.startsWith("shop_")) {
                    JSONObject rs = one("resellers", "id", item.substring(5));
                    return o(item, o("phone", rs == null ? "" : rs.getString("phone")));
                }
                return o(item, db.getJSONObject("config").get(item));
            }
            // ---------------- reseller ----------------
            case "reseller/pkg_list": {
                List<String> rids = rids(r, me(r));
                String key = r.s("search_key");
                List<JSONObject> l = where("pkgs", p -> p.getIntValue("is_up") == 1 && rids.contains(p.getString("reseller_id"))
                        && (key.isEmpty() || p.getString("cname").contains(key)));
                return page(l.stream().map(p -> {
                    JSONObject x = pick(p, "id", "reseller_id", "cname", "info", "price", "max_num");
                    x.put("prod", items(p).stream().map(it -> {
                        JSONObject pr = prod(it.getString("prod_id"));
                        return o("prod_id", pr.getString("id"), "prod_name", pname(pr), "code", pr.getString("code"), "num", it.getIntValue("num"));
                    }).collect(Collectors.toList()));
                    return x;
                }).collect(Collectors.toList()), r.page(), 10);
            }
            // ---------------- home page (FragmentFist) ----------------
            case "admin/tag_list":
                return page(t("tags"), 1, 100);
            case "admin/index_reseller_prod": {
                String tag = r.s("tag_id");
                return o("reseller", rids(r, me(r)).stream().map(rid -> o("id", rid, "cname", rname(rid), "prod_index",
                        where("offers", of -> of.getString("reseller_id").equals(rid) && listed(of, tag)).stream().limit(6)
                                .map(this::prodRow).collect(Collectors.toList()))).collect(Collectors.toList()));
            }
            case "retailer/common_prod_list": { // the retailer's most bought offers (order lines), most first
                String uid = me(r).getString("id"), tag = r.s("tag_id");
                Map<String, Integer> n = new LinkedHashMap<>();
                for (JSONObject d : where("orders", d -> d.getString("retailer_id").equals(uid) && d.getIntValue("is_pre") == 0))
                    for (JSONObject it : items(d)) n.merge(d.getString("reseller_id") + "," + it.getString("prod_id"), it.getIntValue("num"), Integer::sum);
                return n.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                        .map(e -> offer(e.getKey().split(",")[0], e.getKey().split(",")[1])).filter(of -> of != null && listed(of, tag))
                        .map(of -> {
                            JSONObject x = prodRow(of);
                            x.put("detail", o("base", x.get("base")));
                            return x;
                        }).collect(Collectors.toList());
            }
            default:
                throw new Err(404, "未知接口：" + cm);
        }
    }

    // ---------------- larger endpoints ----------------

    private Object addrUpdate(JSONObject u, Req r) {
        String uid = u.getString("id"), act = r.s("act");
        JSONObject a;
        if ("new".equals(act)) {
            if (r.s("cname").isEmpty() || r.s("phone").isEmpty() || r.s("addr").isEmpty()) throw new Err(6001, "请填写完整的收货信息");
            a = o("id", nid(), "user_id", uid, "cname", r.s("cname"), "phone", r.s("phone"), "city", r.s("city"), "city2", r.s("city2"),
                    "addr", r.s("addr"), "is_default", r.i("is_default") == 1 || where("addresses", x -> x.getString("user_id").equals(uid)).isEmpty() ? 1 : 0);
            t("addresses").add(a);
        } else {
            a = one("addresses", "id", r.s("id"));
            if (a == null || !a.getString("user_id").equals(uid)) throw new Err(6002, "地址不存在");
            if ("del".equals(act)) {
                t("addresses").remove(a);
                return a.getString("id");
            }
            if (!"update".equals(act)) throw new Err(6003, "未知操作");
            for (String k : new String[]{"cname", "phone", "city", "city2", "addr"}) if (r.p.containsKey(k)) a.put(k, r.s(k));
            if (r.p.containsKey("is_default")) a.put("is_default", r.i("is_default") == 1 ? 1 : 0);
        }
        if (a.getIntValue("is_default") == 1)
            for (JSONObject x : t("addresses")) if (x != a && x.getString("user_id").equals(uid)) x.put("is_default", 0);
        return a.getString("id");
    }

    private Object newOrder(JSONObject u, Req r) {
        JSONObject addr = one("addresses", "id", r.s("addr_id"));
        if (addr == null || !addr.getString("user_id").equals(u.getString("id"))) throw new Err(3003, "收货地址不存在");
        List<String> ids = csv(r.s("pre_order_id"));
        String[] slots = r.s("coupon_id").split(",", -1);
        if (ids.isEmpty()) throw new Err(3004, "订单不存在");
        Map<JSONObject, JSONObject> chosen = new LinkedHashMap<>();
        Set<String> taken = new HashSet<>();
        List<JSONObject> drafts = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            JSONObject d = myOrder(u, ids.get(i));
            if (d.getIntValue("is_pre") != 1) throw new Err(3004, "订单已提交");
            drafts.add(d);
            for (String c : csv(d.getString("coupon_id"))) {
                JSONObject uc = one("user_coupons", "id", c);
                if (uc == null || uc.getIntValue("is_used") == 1 || !taken.add(c)) throw new Err(3002, "优惠券已使用");
            }
            String slot = i < slots.length ? slots[i].trim() : "";
            if (slot.isEmpty() || !str(d, "order_type").isEmpty()) continue;
            JSONObject uc = one("user_coupons", "id", slot);
            String problem = couponProblem(uc, d);
            if (problem != null) throw new Err(3002, problem);
            if (!taken.add(slot)) throw new Err(3002, "同一张优惠券不能重复使用");
            chosen.put(d, uc);
        }
        for (JSONObject d : drafts) {
            JSONObject uc = chosen.get(d);
            if (uc != null) {
                JSONObject df = def(uc);
                d.put("coupon_id", uc.getString("id"));
                d.put("coupon_price", Math.min(df.getIntValue("tv"), d.getIntValue("old_price")));
                d.put("coupon_detail", new JSONArray(List.of(o("id", uc.getString("id"), "cname", df.getString("cname"),
                        "tv", df.getIntValue("tv"), "min_tv", df.getIntValue("min_tv")).toJSONString())));
            }
            for (String c : csv(d.getString("coupon_id"))) {
                JSONObject x = one("user_coupons", "id", c);
                x.put("is_used", 1);
                x.put("use_dt", now());
                x.put("order_id", d.getString("id"));
            }
            d.put("real_price", d.getIntValue("old_price") + d.getIntValue("fare") - d.getIntValue("coupon_price"));
            d.put("is_pre", 0);
            d.put("st", 0);
            d.put("is_pay", 0);
            d.put("pt", now());
            d.put("new_pt", now());
            d.put("add_id", addr.getString("id"));
            d.put("addr_detail", new JSONArray(List.of(addr.getString("cname"), addr.getString("phone"), str(addr, "city2"), addr.getString("addr"))));
            if (d.getIntValue("from_cart") == 1)
                for (JSONObject it : items(d))
                    t("cart").removeIf(c -> c.getString("user_id").equals(u.getString("id")) && c.getString("reseller_id").equals(d.getString("reseller_id"))
                            && c.getString("prod_id").equals(it.getString("prod_id")));
            message(u.getString("id"), "订单已提交", "订单 " + d.getString("order_no") + " 已提交，应付 " + d.getIntValue("real_price") + " 元", d.getString("order_no"));
        }
        return String.join(",", ids);
    }

    private Object payOrder(JSONObject u, Req r) {
        List<String> ids = csv(r.s("order_id"));
        int type = r.i("pay_type");
        if (ids.isEmpty()) throw new Err(7003, "订单不存在");
        List<JSONObject> l = new ArrayList<>();
        Map<String, Integer> need = new LinkedHashMap<>();
        for (String id : ids) {
            JSONObject d = myOrder(u, id);
            if (d.getIntValue("is_pre") != 0 || d.getIntValue("st") != 0 || d.getIntValue("is_pay") != 0) throw new Err(7003, "订单当前状态不能支付");
            l.add(d);
            need.merge(d.getString("reseller_id"), d.getIntValue("real_price"), Integer::sum);
        }
        if (type == 2) {
            for (Map.Entry<String, Integer> e : need.entrySet()) {
                JSONObject c = credit(u.getString("id"), e.getKey());
                if (c == null) throw new Err(7002, "该经销商未给您开通信用额度");
                if (c.getIntValue("v") < e.getValue()) throw new Err(7001, "信用额度余额不足");
            }
            for (JSONObject d : l) creditChange(d, -d.getIntValue("real_price"), now());
        } else if (type != 1) throw new Err(7002, "不支持此种支付方式");
        for (JSONObject d : l) {
            d.put("is_pay", 1);
            d.put("pay_type", type);
            d.put("last_pay_type", type);
            d.put("pay_pt", now());
            message(u.getString("id"), "订单已支付", "订单 " + d.getString("order_no") + (type == 2 ? " 已用信用额度支付 " : " 已登记线下支付 ")
                    + d.getIntValue("real_price") + " 元", d.getString("order_no"));
        }
        return String.join(",", ids);
    }

    private Object orderSetSt(JSONObject u, Req r) {
        JSONObject d = myOrder(u, r.s("order_id"));
        int from = d.getIntValue("st"), st = r.i("st");
        if (d.getIntValue("is_pre") != 0 || !(st == 2 && from == 0 || st == 4 && from == 3 || st == 5 && from == 4 || st == 6 && from == 5))
            throw new Err(4001, "订单当前状态不能进行此操作");
        d.put("st", st);
        String n = d.getString("order_no");
        if (st == 2) {
            if (d.getIntValue("is_pay") == 1 && d.getIntValue("pay_type") == 2) creditChange(d, d.getIntValue("real_price"), now());
            for (JSONObject uc : t("user_coupons"))
                if (d.getString("id").equals(uc.getString("order_id"))) {
                    uc.put("is_used", 0);
                    uc.put("use_dt", "");
                    uc.put("order_id", "");
                }
        }
        if (st == 4) d.put("get_pt", now());
        String[] what = {"", "", "已取消", "", "已确认收货", "已申请退货", "已取消退货"};
        message(u.getString("id"), "订单" + what[st], "订单 " + n + " " + what[st], n);
        return o("st", st);
    }

    private Object newPlatformCoupon(JSONObject u, Req r) {
        JSONObject d = one("coupon_defs", "id", r.s("coupon_def_id"));
        String n = now();
        if (d == null || d.getIntValue("is_platform") != 1 || d.getIntValue("_is_del") != 0) throw new Err(3005, "优惠券不存在");
        if (d.getIntValue("is_up") != 1) throw new Err(3006, "优惠券未上架");
        if (n.compareTo(str(d, "start_dt")) < 0) throw new Err(3007, "领取未开始");
        if (n.compareTo(str(d, "end_dt")) > 0) throw new Err(3008, "领取已结束");
        int num = r.i("num"), held = where("user_coupons", uc -> uc.getString("retailer_id").equals(u.getString("id"))
                && uc.getString("def_id").equals(d.getString("id"))).size();
        if (num < 1 || held + num > d.getIntValue("retailer_max_num")) throw new Err(3009, "每人限领" + d.getIntValue("retailer_max_num") + "张");
        if (d.getIntValue("issued") + num > d.getIntValue("total_max_num")) throw new Err(3010, "优惠券已领完");
        d.put("issued", d.getIntValue("issued") + num);
        String end = d.getIntValue("platform_expire_m") > 0 ? LocalDateTime.now().plusMonths(d.getIntValue("platform_expire_m")).withNano(0).format(DT) : d.getString("end_dt");
        if (end.compareTo(d.getString("end_dt")) > 0) end = d.getString("end_dt");
        JSONArray out = new JSONArray();
        for (int i = 0; i < num; i++) {
            JSONObject uc = o("id", nid(), "def_id", d.getString("id"), "retailer_id", u.getString("id"), "is_used", 0,
                    "get_dt", n, "use_dt", "", "order_id", "", "start_dt", n, "end_dt", end);
            t("user_coupons").add(uc);
            JSONObject row = couponRow(uc);
            row.put("prod_id", first(csv(str(d, "prod_range"))));
            out.add(row);
        }
        return out;
    }

    private Object preOrderCoupon(JSONObject u, Req r) {
        String cid = r.s("coupon_id"), n = now();
        List<JSONObject> ucs = where("user_coupons", uc -> uc.getString("retailer_id").equals(u.getString("id")) && uc.getIntValue("is_used") == 0
                && (cid.equals(uc.getString("id")) || cid.equals(uc.getString("def_id")))
                && n.compareTo(str(uc, "start_dt")) >= 0 && n.compareTo(str(uc, "end_dt")) <= 0);
        if (ucs.isEmpty()) throw new Err(3001, "没有可用的优惠券");
        JSONObject d = draft(u, r.s("reseller_id"), "platform");
        int num = r.i("num");
        item(d, r.s("prod_id"), num, sellable(r.s("reseller_id"), r.s("prod_id")).getIntValue("price"), "", "");
        String problem = couponProblem(ucs.get(0), d);
        if (problem != null) throw new Err(3002, problem);
        List<JSONObject> use = ucs.subList(0, Math.min(num, ucs.size()));
        JSONObject df = def(use.get(0));
        d.put("coupon_id", use.stream().map(uc -> uc.getString("id")).collect(Collectors.joining(",")));
        d.put("coupon_price", Math.min(df.getIntValue("tv") * use.size(), d.getIntValue("old_price")));
        d.put("coupon_detail", new JSONArray(List.of(o("id", use.get(0).getString("id"), "cname", df.getString("cname"),
                "tv", df.getIntValue("tv"), "min_tv", df.getIntValue("min_tv"), "num", use.size()).toJSONString())));
        d.put("real_price", d.getIntValue("old_price") + d.getIntValue("fare") - d.getIntValue("coupon_price"));
        return o("pre_order_id", save(d));
    }

    private Object prodList(Req r) {
        List<String> rids = rids(r, r.user);
        String key = r.s("search_key").toLowerCase(), brand = r.s("brand");
        List<String> spec = csv(r.s("spec").replace(" ", ""));
        JSONObject cd = null;
        if (!r.s("coupon_id").isEmpty()) {
            JSONObject uc = one("user_coupons", "id", r.s("coupon_id"));
            cd = uc != null ? def(uc) : one("coupon_defs", "id", r.s("coupon_id"));
            if (cd == null) throw new Err(3005, "优惠券不存在");
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject of : t("offers")) {
            JSONObject p = prod(of.getString("prod_id"));
            boolean ok = (rids.isEmpty() || rids.contains(of.getString("reseller_id")))
                    && (!"1".equals(r.s("is_up")) || of.getIntValue("is_up") == 1)
                    && (!"1".equals(r.s("is_o2o")) || of.getIntValue("is_o2o") == 1)
                    && (r.s("is_publish").isEmpty() || r.s("is_publish").equals(p.getString("is_publish")))
                    && (brand.isEmpty() || "全部".equals(brand) || brand.equals(p.getString("brand")))
                    && (key.isEmpty() || (pname(p) + " " + p.getString("code")).toLowerCase().contains(key))
                    && (r.s("tag_id").isEmpty() || r.s("tag_id").equals(str(of, "tag_id")))
                    && (cd == null || couponFits(cd, of.getString("reseller_id"), List.of(p.getString("id"))));
            for (int i = 0; ok && i + 1 < spec.size(); i += 2)
                ok = "全部".equals(spec.get(i + 1)) || spec.get(i + 1).equals(str(p.getJSONObject("spec"), spec.get(i)).replace(" ", ""));
            if (ok) rows.add(prodRow(of));
        }
        return page(rows, r.page(), 10);
    }

    private List<JSONObject> o2oSum(Req r) {
        LocalDate from, to;
        try {
            DateTimeFormatter f = DateTimeFormatter.ofPattern("y-M-d");
            from = LocalDate.parse(r.s("start_dt"), f);
            to = LocalDate.parse(r.s("end_dt"), f);
        } catch (DateTimeParseException e) {
            throw new Err(1, "日期格式错误");
        }
        Map<String, JSONObject> sum = new LinkedHashMap<>();
        for (JSONObject x : t("o2o_orders")) {
            String pt = x.getString("order_pt");
            if (pt.compareTo(from.toString()) < 0 || pt.compareTo(to.toString()) >= 0) continue;
            for (JSONObject it : items(x, "prod")) {
                JSONObject s = sum.computeIfAbsent(it.getString("prod_id"), k -> o("prod_id", k, "prod_name", it.getString("cname"),
                        "prod_code", it.getString("code"), "num", 0, "order_num", 0, "money", 0.0));
                s.put("num", s.getIntValue("num") + it.getIntValue("num"));
                s.put("order_num", s.getIntValue("order_num") + 1);
                s.put("money", round2(s.getDoubleValue("money") + x.getDoubleValue("js_money")));
            }
        }
        List<JSONObject> l = new ArrayList<>(sum.values());
        l.sort(Comparator.comparing((JSONObject s) -> s.getIntValue("num")).reversed());
        return l;
    }

    // ---------------- helpers ----------------

    @SuppressWarnings({"unchecked", "rawtypes"})
    List<JSONObject> t(String table) {
        return (List) db.getJSONArray(table);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static List<JSONObject> items(JSONObject o, String... key) {
        JSONArray a = o.getJSONArray(key.length > 0 ? key[0] : o.containsKey("prod_detail") ? "prod_detail" : "items");
        return a == null ? new ArrayList<>() : (List) a;
    }

    JSONObject one(String table, String key, String val) {
        for (JSONObject o : t(table)) if (val != null && val.equals(o.getString(key))) return o;
        return null;
    }

    List<JSONObject> where(String table, Predicate<JSONObject> f) {
        return t(table).stream().filter(f).collect(Collectors.toList());
    }

    static JSONObject o(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static JSONObject pick(JSONObject src, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) if (src.containsKey(k)) o.put(k, src.get(k));
        return o;
    }

    static String str(JSONObject o, String k) {
        String v = o == null ? null : o.getString(k);
        return v == null ? "" : v;
    }

    static List<String> csv(String s) {
        List<String> l = new ArrayList<>();
        for (String x : (s == null ? "" : s).split(",")) if (!(x = x.trim()).isEmpty()) l.add(x);
        return l;
    }

    static String first(List<String> l) {
        return l.isEmpty() ? "" : l.get(0);
    }

    static JSONObject page(List<?> all, int p, int per) {
        int pages = Math.max(1, (all.size() + per - 1) / per), from = Math.min(all.size(), (p - 1) * per);
        return o("total_num", all.size(), "page_size", pages, "pages_num", pages, "now_page", p,
                "data", new ArrayList<>(all.subList(from, Math.min(all.size(), from + per))));
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String now() {
        return LocalDateTime.now().withNano(0).format(DT);
    }

    String nid() {
        return String.valueOf(++seq);
    }

    JSONObject cfg(String key) {
        return db.getJSONObject("config").getJSONObject(key);
    }

    JSONObject me(Req r) {
        if (r.user == null) throw new Err(100, "请先登录");
        return r.user;
    }

    List<String> linked(JSONObject u) {
        return u.getJSONArray("resellers").toJavaList(String.class);
    }

    /** The reseller_id list given, or (empty / "null") the user's linked resellers. */
    List<String> rids(Req r, JSONObject u) {
        String v = r.s("reseller_id");
        return !v.isEmpty() && !"null".equals(v) ? csv(v) : u == null ? List.of() : linked(u);
    }

    JSONObject userBase(JSONObject u) {
        JSONObject b = pick(u, "id", "cname", "type", "user_code", "user_name", "role_id", "pic", "mobile");
        b.put("link_reseller_list", linked(u).stream().map(id -> o("reseller_id", id, "reseller_name", rname(id), "cname", rname(id)))
                .collect(Collectors.toList()));
        return b;
    }

    JSONObject prod(String id) {
        return one("products", "id", id);
    }

    JSONObject offer(String rid, String pid) {
        for (JSONObject o : t("offers")) if (o.getString("reseller_id").equals(rid) && o.getString("prod_id").equals(pid)) return o;
        return null;
    }

    JSONObject sellable(String rid, String pid) {
        JSONObject of = offer(rid, pid);
        if (of == null || of.getIntValue("is_up") != 1 || prod(pid).getIntValue("is_publish") != 1) throw new Err(2001, "商品不存在或已下架");
        return of;
    }

    String rname(String rid) {
        return str(one("resellers", "id", rid), "cname");
    }

    static String pname(JSONObject p) {
        return p.getString("base_name") + " " + p.getString("cname");
    }

    JSONObject prodRow(JSONObject of) {
        JSONObject p = prod(of.getString("prod_id"));
        return o("prod_id", p.getString("id"), "reseller_id", of.getString("reseller_id"), "reseller_name", rname(of.getString("reseller_id")),
                "price", of.getIntValue("price"), "bt_price", of.getIntValue("bt_price"), "stock", of.getIntValue("stock"),
                "is_empd", of.getIntValue("is_empd"), "p_stock", of.getIntValue("p_stock"), "p_date", str(of, "p_date"),
                "is_up", of.getIntValue("is_up"), "is_o2o", of.getIntValue("is_o2o"),
                "base", o("id", p.getString("id"), "base_name", p.getString("base_name"), "cname", p.getString("cname"), "code", p.getString("code"),
                        "pic", p.getString("pic"), "brand", p.getString("brand"), "is_publish", p.getIntValue("is_publish")));
    }

    /** On sale (up, published) and carrying the tag, if one is given. */
    boolean listed(JSONObject of, String tag) {
        return of.getIntValue("is_up") == 1 && prod(of.getString("prod_id")).getIntValue("is_publish") == 1
                && (tag.isEmpty() || tag.equals(str(of, "tag_id")));
    }

    JSONObject cartRow(JSONObject u, String rid, String pid) {
        for (JSONObject c : t("cart"))
            if (c.getString("user_id").equals(u.getString("id")) && c.getString("reseller_id").equals(rid) && c.getString("prod_id").equals(pid)) return c;
        return null;
    }

    @SuppressWarnings("unchecked")
    static void addTo(JSONObject out, String k, String v) {
        if (v != null && !v.isEmpty()) ((Set<String>) out.get(k)).add(v);
    }

    JSONObject credit(String uid, String rid) {
        for (JSONObject c : t("credit")) if (c.getString("retailer_id").equals(uid) && c.getString("reseller_id").equals(rid)) return c;
        return null;
    }

    void creditChange(JSONObject d, int change, String pt) {
        JSONObject c = credit(d.getString("retailer_id"), d.getString("reseller_id"));
        c.put("v", c.getIntValue("v") + change);
        t("credit_log").add(o("id", nid(), "retailer_id", d.getString("retailer_id"), "reseller_id", d.getString("reseller_id"),
                "change_v", change, "info", d.getIntValue("real_price") + "," + d.getString("order_no"), "pt", pt));
    }

    void message(String uid, String title, String info, String orderNo) {
        t("messages").add(o("id", nid(), "to_user_id", uid, "title", title, "info", info, "order_no", orderNo, "pt", now(), "is_read", 0));
    }

    /** filter_user_id given: the user's notices; empty: the user's order messages. Newest first. */
    List<JSONObject> myMessages(Req r) {
        String uid = me(r).getString("id");
        boolean notices = !r.s("filter_user_id").isEmpty();
        List<JSONObject> l = where("messages", m -> m.getString("to_user_id").equals(uid) && str(m, "order_no").isEmpty() == notices);
        l.sort(Comparator.comparing((JSONObject m) -> m.getString("pt")).thenComparing(m -> Long.parseLong(m.getString("id"))).reversed());
        return l;
    }

    JSONObject myOrder(JSONObject u, String id) {
        JSONObject d = one("orders", "id", id);
        if (d == null || !d.getString("retailer_id").equals(u.getString("id"))) throw new Err(4004, "订单不存在");
        return d;
    }

    List<JSONObject> myO2o(Req r) {
        String uid = me(r).getString("id");
        return where("o2o_orders", x -> x.getString("retailer_id").equals(uid));
    }

    JSONObject myO2o(Req r, String id) {
        for (JSONObject x : myO2o(r)) if (x.getString("id").equals(id)) return x;
        throw new Err(5002, "订单不存在");
    }

    JSONObject hxOrder(Req r) {
        for (JSONObject x : myO2o(r))
            if (x.getString("hx_code").equalsIgnoreCase(r.s("hx_code")) && (r.s("type").isEmpty() || r.s("type").equals(x.getString("hx_type")))) {
                int st = x.getIntValue("status");
                if (st == 1) throw new Err(5003, "该核销码已全部核销");
                if (st == 0 || st == 4) throw new Err(5004, "订单尚未确认有货，不能核销");
                return x;
            }
        throw new Err(5002, "核销码不存在");
    }

    /** The O2O order with its store name, left codes and id alias; picture names become full URLs when host is given. */
    JSONObject o2oFull(JSONObject x, String host) {
        JSONObject c = (JSONObject) x.clone();
        c.put("o2o_order_id", x.getString("id"));
        c.put("retailer_name", str(one("users", "id", x.getString("retailer_id")), "cname"));
        c.put("code_left_num", x.getIntValue("hx_code_num") - x.getIntValue("hx_used_num"));
        c.put("prod", items(x, "prod").stream().map(it -> {
            JSONObject p = (JSONObject) it.clone();
            p.put("order_no", x.getString("order_no"));
            if (host != null) p.put("pic", "http://" + host + "/api/pic/" + first(csv(it.getString("pic"))));
            return p;
        }).collect(Collectors.toList()));
        return c;
    }

    JSONObject def(JSONObject uc) {
        return one("coupon_defs", "id", uc.getString("def_id"));
    }

    List<String> couponResellers(JSONObject d) {
        List<String> l = csv(str(d, "all_reseller_id"));
        return l.isEmpty() ? csv(str(d, "reseller_id")) : l;
    }

    boolean couponFits(JSONObject d, String rid, List<String> pids) {
        List<String> rs = couponResellers(d), range = csv(str(d, "prod_range"));
        return (rs.isEmpty() || rs.contains(rid)) && (range.isEmpty() || pids.stream().anyMatch(range::contains));
    }

    /** Why this user coupon can't go on this order, or null. */
    String couponProblem(JSONObject uc, JSONObject d) {
        if (uc == null || !uc.getString("retailer_id").equals(d.getString("retailer_id"))) return "优惠券不存在";
        if (uc.getIntValue("is_used") == 1) return "优惠券已使用";
        String n = now();
        if (n.compareTo(str(uc, "start_dt")) < 0 || n.compareTo(str(uc, "end_dt")) > 0) return "优惠券不在有效期内";
        JSONObject df = def(uc);
        if (!couponFits(df, d.getString("reseller_id"), items(d).stream().map(it -> it.getString("prod_id")).collect(Collectors.toList())))
            return "优惠券不适用于该订单";
        if (d.getIntValue("old_price") < df.getIntValue("min_tv")) return "未满" + df.getIntValue("min_tv") + "元，不能使用该优惠券";
        return null;
    }

    JSONObject couponRow(JSONObject uc) {
        JSONObject d = def(uc);
        boolean plat = d.getIntValue("is_platform") == 1;
        String rid = str(d, "reseller_id");
        return o("id", uc.getString("id"), "def_id", d.getString("id"), "pord_id", first(csv(str(d, "prod_range"))), "prod_range", str(d, "prod_range"),
                "retailer_id", uc.getString("retailer_id"), "retailer_name", str(one("users", "id", uc.getString("retailer_id")), "cname"),
                "reseller_id", rid, "reseller_name", plat ? "平台" : rname(rid), "all_reseller_id", String.join(",", couponResellers(d)),
                "is_used", uc.getIntValue("is_used"), "get_dt", str(uc, "get_dt"), "use_dt", str(uc, "use_dt"), "cname", d.getString("cname"),
                "tv", d.getIntValue("tv"), "min_tv", d.getIntValue("min_tv"), "t_money", d.getIntValue("tv"), "start_dt", str(uc, "start_dt"),
                "end_dt", str(uc, "end_dt"), "info", str(d, "info"), "num", 1, "is_platform", d.getIntValue("is_platform"));
    }

    /** A draft order (is_pre=1) of this retailer with this reseller; not stored until save(). */
    JSONObject draft(JSONObject u, String rid, String type) {
        JSONObject rs = one("resellers", "id", rid);
        if (rs == null) throw new Err(2011, "经销商不存在");
        String id = nid(), n = now();
        return o("id", id, "order_no", "PO" + n.substring(0, 10).replace("-", "") + id, "retailer_id", u.getString("id"),
                "retailer_name", u.getString("cname"), "retailer_user_code", str(u, "user_code"), "reseller_id", rid, "reseller_name", rs.getString("cname"),
                "st", 0, "is_pay", 0, "pay_type", 0, "last_pay_type", 0, "is_clear", 0, "is_freeze_v", 0,
                "old_price", 0, "fare", 0, "coupon_id", "", "coupon_price", 0, "default_coupon_id", "", "default_coupon_price", 0,
                "real_price", 0, "fix_price", 0, "add_id", "", "addr_detail", new JSONArray(), "coupon_detail", new JSONArray(),
                "order_type", type, "is_emorder", 0, "sp_memo", "", "pt", n, "new_pt", "", "confirm_pt", "", "pay_pt", "", "send_pt", "",
                "get_pt", "", "send_no", "", "send_pic", "", "retailer_detail", u.getString("cname"), "reseller_detail", rs.getString("cname"),
                "prod_detail", new JSONArray(), "is_pre", 1);
    }

    void item(JSONObject d, String pid, int num, int unit, String rapid, String pkg) {
        JSONObject p = prod(pid);
        if (p == null) throw new Err(2001, "商品不存在");
        if (num < 1) throw new Err(2002, "数量不能小于1");
        d.getJSONArray("prod_detail").add(o("prod_id", pid, "prod_name", pname(p), "num", num, "pic", p.getString("pic"), "old_price", unit,
                "real_price", unit * num, "rapid_id", rapid, "pkg_id", pkg, "code", p.getString("code"), "is_dot", 0));
        d.put("old_price", d.getIntValue("old_price") + unit * num);
        d.put("real_price", d.getIntValue("old_price") + d.getIntValue("fare") - d.getIntValue("coupon_price"));
    }

    String save(JSONObject d) {
        t("orders").add(d);
        return d.getString("id");
    }

    /** data.json order {id, retailer_id, reseller_id, st, is_pay, pay_type, pt, items:[[prod_id, num]]} → a full order. */
    private void seedOrder(JSONObject s) {
        JSONObject u = one("users", "id", s.getString("retailer_id"));
        JSONObject d = draft(u, s.getString("reseller_id"), "");
        String pt = s.getString("pt"), id = s.getString("id");
        for (Object it : s.getJSONArray("items")) {
            JSONArray a = (JSONArray) it;
            item(d, a.getString(0), a.getIntValue(1), offer(s.getString("reseller_id"), a.getString(0)).getIntValue("price"), "", "");
        }
        int st = s.getIntValue("st"), pay = s.getIntValue("is_pay");
        Object[] kv = {"id", id, "order_no", "PO" + pt.substring(0, 10).replace("-", "") + id, "pt", pt, "new_pt", pt, "is_pre", 0,
                "st", st, "is_pay", pay, "pay_type", s.getIntValue("pay_type"), "last_pay_type", s.getIntValue("pay_type"),
                "pay_pt", pay == 1 ? pt : "", "confirm_pt", st == 1 || st >= 3 ? pt : "", "send_pt", st >= 3 ? pt : "",
                "send_no", st >= 3 ? "SF" + id : "", "get_pt", st >= 4 ? pt : ""};
        for (int i = 0; i < kv.length; i += 2) d.put((String) kv[i], kv[i + 1]);
        for (JSONObject a : t("addresses"))
            if (a.getString("user_id").equals(u.getString("id")) && a.getIntValue("is_default") == 1) {
                d.put("add_id", a.getString("id"));
                d.put("addr_detail", new JSONArray(List.of(a.getString("cname"), a.getString("phone"), str(a, "city2"), a.getString("addr"))));
            }
        save(d);
        if (pay == 1 && s.getIntValue("pay_type") == 2) creditChange(d, -d.getIntValue("real_price"), pt);
    }

    private void useVcode(String phone, String code) {
        JSONObject v = vcodes.get(phone);
        if (v == null) throw new Err(112, "请先获取验证码");
        if (System.currentTimeMillis() - v.getLongValue("at") > VCODE_TTL_MS) {
            vcodes.remove(phone);
            throw new Err(113, "验证码已过期，请重新获取");
        }
        if (!v.getString("code").equals(code)) throw new Err(114, "验证码错误");
        vcodes.remove(phone);
    }
}
