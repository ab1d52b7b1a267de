/*
 * Drives the retailer cart, order-confirmation and payment screens through Robolectric and checks
 * both what they show and what the backend holds afterwards, read back through call(false, …).
 * Each test signs in as retailer1, seeds data with call(true, …), taps views with click and
 * follows started screens with next or start. The helpers held, answersReversed and firstRefused
 * swap the executor of the shared RestClient OkHttp dispatcher so that asynchronous requests are
 * captured rather than run, then replay them in a chosen order or without the session cookie. The
 * 2000dp-tall screen qualifier lets the order and cart lists lay out all their rows as children,
 * which cartScreen and the getChildAt indices depend on.
 */
package com.app.retailer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.retaler_module_a.R;
import com.app.retaler_module_a.ui.activity.HomeActivity;
import com.app.retaler_module_a.ui.activity.activity.makeOrderActivity;
import com.app.retaler_module_a.ui.activity.activity.makeOrderPayActivity;
import com.app.retalier_core.net.RestClient;
import com.app.retalier_core.net.interceptors.HeaderInterceptor;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Cart, order confirmation (cart and urgent order, coupons) and payment, run through the app's screens. */
@Config(qualifiers = "h2000dp")
public class CartOrderTest extends AppTestBase {

    /** The bottom bar holding this view (list rows reuse the bar's ids). */
    private static View bar(android.app.Activity a, int id) {
        // Takes the parent of the first view the activity finds with this id, so a lookup that
        // starts from the bar reaches its siblings rather than a row's view with the same id.
        return (View) a.findViewById(id).getParent();
    }

    /**
     * Reads the confirmation total from the bar that holds the submit button, as plain text such
     * as "2520.00" with no currency sign.
     */
    private static String total(makeOrderActivity mo) {
        return ((TextView) bar(mo, R.id.btn_sumbit).findViewById(R.id.tv_summoney)).getText().toString();
    }

    /** Holds back the requests the action sends and returns them, not yet run. */
    private static List<Runnable> held(Runnable action) throws ReflectiveOperationException {
        // Both fields are private: CLIENT is read as a static field (get(null)), and
        // executorService is the dispatcher field that enqueued calls are handed to.
        Field c = RestClient.class.getDeclaredField("CLIENT"), e = okhttp3.Dispatcher.class.getDeclaredField("executorService");
        c.setAccessible(true);
        e.setAccessible(true);
        okhttp3.Dispatcher d = ((okhttp3.OkHttpClient) c.get(null)).dispatcher();
        Object real = e.get(d);
        final List<Runnable> held = new ArrayList<>();
        // The overridden execute only records the task and never runs or queues it, so the pool
        // sizes and the SynchronousQueue only satisfy the constructor.
        e.set(d, new ThreadPoolExecutor(0, 1, 0, TimeUnit.SECONDS, new SynchronousQueue<>()) {
            @Override
            public void execute(Runnable r) {
                held.add(r);
            }
        });
        // Every request the action enqueues while the swap is in place lands in held. Requests
        // sent later by the replayed calls go to the restored executor.
        action.run();
        // The real executor is put back before any held request runs, so their callbacks and
        // follow-up calls go through the normal dispatcher.
        e.set(d, real);
        return held;
    }

    /** Runs the requests the action sends last-first, so their answers arrive in reverse order. */
    private static void answersReversed(Runnable action) throws ReflectiveOperationException {
        List<Runnable> held = held(action);
        // With two captured drafts, index 1 runs before index 0, so the screen receives the second
        // shop's answer first.
        for (int i = held.size() - 1; i >= 0; i--) held.get(i).run();
        settle();
    }

    /** Runs the first request the action sends signed out (so refused) and the others as they are. */
    private static void firstRefused(Runnable action) throws ReflectiveOperationException {
        List<Runnable> held = held(action);
        // The session lives in the static HeaderInterceptor.cookie, so clearing it affects only
        // requests built while it is null. Here that is held.get(0) alone, because the cookie is
        // restored before the others run.
        String session = HeaderInterceptor.cookie;
        HeaderInterceptor.cookie = null;
        held.get(0).run();
        HeaderInterceptor.cookie = session;
        for (int i = 1; i < held.size(); i++) held.get(i).run();
        settle();
    }

    /**
     * Confirms the most recently shown dialog through its btn_sure, such as the delete prompts.
     */
    private static void sure() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
    }

    /** Opens the coupon picker of an order row and taps the coupon. */
    private static void pickCoupon(View orderRow, String coupon, int listed) {
        click(orderRow.findViewById(R.id.lay_coupon));
        // The picker is read as the application's latest popup, so it must be opened just before
        // by the click above.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = pop.getContentView().findViewById(R.id.recyclew_counpon);
        // listed is the number of coupons the picker offers for this row, checked before the tap.
        assertEquals(listed, list.getAdapter().getItemCount());
        click(row(list, R.id.tv_name_title, coupon).findViewById(R.id.lay_coupon));
        // A coupon tap must also dismiss the popup. Tapping the coupon already chosen clears the
        // choice instead of picking it again.
        assertTrue(!pop.isShowing());
    }

    /** An unpaid order of retailer1 (draft + submit), as the order list hands it to the pay screen. */
    private static makeOrderPayActivity payScreen(String resellerId, String prodId, int num) {
        // pre_order returns the draft id in data, and the same id is passed to new_order and then
        // to the pay screen as data_id.
        String id = call(true, "retailer", "pre_order", "{\"prod\":[{\"prod_id\":\"" + prodId + "\",\"num\":" + num
                + "}],\"reseller_id\":\"" + resellerId + "\"}").getString("data");
        // Submits the draft with address 201 and no coupon, leaving an unpaid order.
        call(true, "retailer", "new_order", "{\"addr_id\":\"201\",\"coupon_id\":\"\",\"pre_order_id\":\"" + id + "\"}");
        // realmoney is passed as "0", so these tests check payment results rather than the amount
        // shown.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), makeOrderPayActivity.class)
                .putExtra("data_id", id).putExtra("realmoney", "0");
        return start(makeOrderPayActivity.class, i);
    }

    private static JSONObject credit(String resellerId) {
        // Scans the retailer's credit list for the reseller and returns that entry, whose v is the
        // balance, or null when this reseller gives no credit line.
        for (Object o : call(false, "retailer", "get_value_list", null).getJSONArray("data"))
            if (((JSONObject) o).getString("reseller_id").equals(resellerId)) return (JSONObject) o;
        return null;
    }

    /**
     * One line of product 1004 from reseller 2 is added to the seeded cart, so the list shows two
     * shop headers and three lines (5 items).
     */
    @Test
    public void cartChangeQuantityDeleteAndTotals() {
        HomeActivity home = signIn("retailer1", "123456");
        call(true, "retailer", "add_cart", "{\"prod_id\":\"1004\",\"num\":\"1\",\"reseller_id\":\"2\"}");
        click(home.findViewById(R.id.lay_shopcart));
        RecyclerView rv = home.findViewById(R.id.recyclew_shop);
        assertEquals(5, rv.getAdapter().getItemCount());
        click(row(rv, R.id.tv_title, "RS01 205/55R16").findViewById(R.id.iv_select));
        // Selecting the RS01 line of 2 gives ¥840, i.e. 420 each, and one more makes 3 × 420 =
        // ¥1260.
        assertEquals("¥840", text(home, R.id.tv_sumoney));
        click(row(rv, R.id.tv_title, "RS01 205/55R16").findViewById(R.id.iv_add));
        assertEquals("¥1260", text(home, R.id.tv_sumoney));
        // minus on a line of 1 asks, then removes it; the shop keeps its other line
        click(row(rv, R.id.tv_title, "NC5 195/65R15").findViewById(R.id.iv_minus));
        sure();
        // Removing the only line of quantity 1 drops one row. Its shop keeps its header because
        // another line remains.
        assertEquals(4, rv.getAdapter().getItemCount());
        JSONArray cart = call(false, "retailer", "get_cart", null).getJSONArray("data");
        assertEquals(2, cart.size());
        // The backend now holds two lines, and the first is the RS01 line raised to 3.
        assertEquals(3, cart.getJSONObject(0).getIntValue("num"));
        // edit mode: delete both checked lines at once
        click(home.findViewById(R.id.tv_manager));
        click(row(rv, R.id.tv_title, "CY3 185/65R15").findViewById(R.id.iv_select));
        click(home.findViewById(R.id.btn_nextstep));
        sure();
        // Deleting both checked lines also removes both shop headers, leaving no rows. The empty
        // total reads "0" with no currency sign.
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals("0", text(home, R.id.tv_sumoney));
        assertEquals(0, call(false, "retailer", "get_cart", null).getJSONArray("data").size());
    }

    /** The cart screen: each shop header's name, each line as its design and quantity, e.g. "RS01 x2". */
    private static List<String> cartScreen(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        // Only laid-out children are read, so the list must fit on the screen.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i);
            TextView shop = v.findViewById(R.id.tv_shopname), title = v.findViewById(R.id.tv_title);
            // Header rows carry tv_shopname and line rows do not. A line is rendered as the second
            // space-separated word of its title plus its edt_num quantity, so a title whose second
            // word is RS01 with quantity 2 becomes "RS01 x2".
            out.add(shop != null ? shop.getText().toString() : title.getText().toString().split(" ")[1] + " x"
                    + ((TextView) v.findViewById(R.id.edt_num)).getText());
        }
        return out;
    }

    /** The stand-in's cart, each line as "reseller/product x num". */
    private static List<String> cartHeld() {
        List<String> out = new ArrayList<>();
        // Lists the backend's cart lines in the order get_cart returns them.
        for (Object o : call(false, "retailer", "get_cart", null).getJSONArray("data")) {
            JSONObject c = (JSONObject) o;
            out.add(c.getString("reseller_id") + "/" + c.getString("prod_id") + " x" + c.getIntValue("num"));
        }
        return out;
    }

    /**
     * The same product 1004 is put in the cart from two resellers. The screen must keep one line
     * per shop, and the +, − and delete actions must change only the tapped shop's line.
     */
    @Test
    public void oneProductInTwoShopsKeepsItsOwnLines() {
        HomeActivity home = signIn("retailer1", "123456");
        call(true, "retailer", "add_cart", "{\"prod_id\":\"1001\",\"num\":\"1\",\"reseller_id\":\"2\"}");
        call(true, "retailer", "add_cart", "{\"prod_id\":\"1004\",\"num\":\"1\",\"reseller_id\":\"1\"}");
        call(true, "retailer", "add_cart", "{\"prod_id\":\"1004\",\"num\":\"1\",\"reseller_id\":\"2\"}");
        click(home.findViewById(R.id.lay_shopcart));
        RecyclerView rv = home.findViewById(R.id.recyclew_shop);
        assertEquals(Arrays.asList("华东轮胎批发中心", "RS01 x2", "NC5 x1", "城南汽配商行", "CY3 x4", "RS01 x1", "NC5 x1"), cartScreen(rv));
        click(rv.getChildAt(1).findViewById(R.id.iv_add)); // 华东's RS01 only
        assertEquals(Arrays.asList("华东轮胎批发中心", "RS01 x3", "NC5 x1", "城南汽配商行", "CY3 x4", "RS01 x1", "NC5 x1"), cartScreen(rv));
        // The +1 reaches only reseller 1's product 1001 (now 3). Both 1004 lines stay at 1.
        assertEquals(Arrays.asList("1/1001 x3", "2/1007 x4", "2/1001 x1", "1/1004 x1", "2/1004 x1"), cartHeld());
        click(rv.getChildAt(5).findViewById(R.id.iv_minus)); // 城南's RS01 at 1: asks, then deletes that line alone
        sure();
        assertEquals(Arrays.asList("华东轮胎批发中心", "RS01 x3", "NC5 x1", "城南汽配商行", "CY3 x4", "NC5 x1"), cartScreen(rv));
        click(home.findViewById(R.id.tv_manager)); // edit mode: delete 华东's NC5 only
        click(rv.getChildAt(2).findViewById(R.id.iv_select));
        click(home.findViewById(R.id.btn_nextstep));
        sure();
        assertEquals(Arrays.asList("华东轮胎批发中心", "RS01 x3", "城南汽配商行", "CY3 x4", "NC5 x1"), cartScreen(rv));
        // Only reseller 2's 1004 line survives of the two 1004 lines, and reseller 1's RS01 line
        // keeps its quantity of 3.
        assertEquals(Arrays.asList("1/1001 x3", "2/1007 x4", "2/1004 x1"), cartHeld());
    }

    /**
     * Orders every cart line from both shops with one coupon per shop, then pays offline.
     */
    @Test
    public void orderFromCartWithCouponsThenPayOffline() throws ReflectiveOperationException {
        HomeActivity home = signIn("retailer1", "123456");
        call(true, "retailer", "add_cart", "{\"prod_id\":\"1002\",\"num\":\"1\",\"reseller_id\":\"1\"}");
        click(home.findViewById(R.id.lay_shopcart));
        // The select-all box sits in the bar next to the next-step button.
        click(bar(home, R.id.btn_nextstep).findViewById(R.id.iv_select));
        assertEquals("¥2520", text(home, R.id.tv_sumoney));
        // one draft per shop; the answers come back in the other order than sent
        answersReversed(() -> home.findViewById(R.id.btn_nextstep).performClick());
        makeOrderActivity mo = next(makeOrderActivity.class);
        // The confirmation total matches the cart's ¥2520 even though the two drafts answered in
        // reverse order.
        assertEquals("2520.00", total(mo));
        assertEquals("张城东", text(mo, R.id.tv_username));
        RecyclerView orders = mo.findViewById(R.id.recyclew_order);
        assertEquals(2, orders.getAdapter().getItemCount());
        View shop1 = row(orders, R.id.tv_name, "华东轮胎批发中心"), shop2 = row(orders, R.id.tv_name, "城南汽配商行");
        ViewGroup goods = shop1.findViewById(R.id.lay_goods);
        assertEquals(2, goods.getChildCount());
        for (int i = 0; i < 2; i++) // each product row gets its own picture request
            assertNotNull(goods.getChildAt(i).findViewById(R.id.iv_prod_pic).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
        // only the coupon of that reseller whose threshold the draft reaches is offered
        pickCoupon(shop2, "城南满500减20", 1);
        // The second shop's coupon takes 20 off: 2520 − 20 = 2500.
        assertEquals("2500.00", total(mo));
        pickCoupon(shop2, "城南满500减20", 1); // tapping the chosen one again clears it
        assertEquals("2520.00", total(mo));
        pickCoupon(shop2, "城南满500减20", 1);
        pickCoupon(shop1, "华东满1000减50", 1);
        // With both coupons chosen: 2520 − 20 − 50 = 2450.
        assertEquals("2450.00", total(mo));
        click(mo.findViewById(R.id.btn_sumbit));
        makeOrderPayActivity pay = next(makeOrderPayActivity.class);
        assertEquals("¥2450.00", text(pay, R.id.tv_paymoney));
        // Submitting empties the cart, and the coupon list then shows coupons 401 and 402 as used.
        assertEquals(0, call(false, "retailer", "get_cart", null).getJSONArray("data").size());
        JSONArray used = call(false, "pub", "coupon_list", "{\"is_used\":1,\"is_expired\":0}").getJSONObject("data").getJSONArray("data");
        assertTrue(used.toJSONString().contains("\"401\"") && used.toJSONString().contains("\"402\""));
        // offline (the default) marks both orders paid
        click(pay.findViewById(R.id.btn_nextstep));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.lay_success).getVisibility());
        // data_id holds one order id per shop, comma-separated, and each must be paid with
        // pay_type 1.
        for (String id : pay.getIntent().getStringExtra("data_id").split(",")) {
            assertEquals(1, order(id).getIntValue("is_pay"));
            assertEquals(1, order(id).getIntValue("pay_type"));
        }
    }

    /**
     * When one shop's draft is refused, no screen opens. A second tap must build exactly one draft
     * per shop (two ids in predata), not add the first attempt's surviving draft alongside the new
     * ones.
     */
    @Test
    public void settlingAgainAfterARefusedDraftOrdersEachShopOnce() throws ReflectiveOperationException {
        HomeActivity home = signIn("retailer1", "123456");
        click(home.findViewById(R.id.lay_shopcart));
        click(bar(home, R.id.btn_nextstep).findViewById(R.id.iv_select));
        firstRefused(() -> home.findViewById(R.id.btn_nextstep).performClick()); // one shop's draft refused
        // nextIntent returning null shows the partial failure started no confirmation screen.
        assertEquals(null, nextIntent());
        click(home.findViewById(R.id.btn_nextstep));
        makeOrderActivity mo = next(makeOrderActivity.class);
        assertEquals(2, mo.getIntent().getStringExtra("predata").split(",").length);
        assertEquals(2, ((RecyclerView) mo.findViewById(R.id.recyclew_order)).getAdapter().getItemCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void reusedOrderRowOfAPackageOpensNoCouponPicker() {
        signIn("retailer1", "123456");
        String plain = call(true, "retailer", "pre_order", "{\"prod\":[{\"prod_id\":\"1004\",\"num\":1}],\"reseller_id\":\"2\"}").getString("data");
        String pkg = call(true, "retailer", "pre_order_pkg", "{\"pkg_id\":\"801\",\"pkg_num\":1}").getString("data");
        RecyclerView orders = start(makeOrderActivity.class, new Intent().putExtra("predata", plain + "," + pkg)).findViewById(R.id.recyclew_order);
        // 1 − position swaps between the two rows (0 → 1, 1 → 0), so this needs exactly two
        // orders.
        RecyclerView.ViewHolder h = orders.getChildViewHolder(row(orders, R.id.tv_name, "城南汽配商行"));
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) orders.getAdapter()).bindViewHolder(h, 1 - h.getAdapterPosition());
        assertEquals("华东轮胎批发中心", text(h.itemView, R.id.tv_name)); // the package's row now: its discount is fixed
        click(h.itemView.findViewById(R.id.lay_coupon));
        // No popup at all may appear when the reused row shows the package order.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    /**
     * Starts confirmation directly as an urgent order (type 2) for 2 of product 1003 with a
     * delivery date, then pays it from reseller 1's credit line.
     */
    @Test
    public void urgentOrderThenPayByCredit() {
        signIn("retailer1", "123456");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), makeOrderActivity.class).putExtra("type", 2)
                .putExtra("prod_id", "1003").putExtra("prod_num", 2).putExtra("prod_date", "2024-05-01");
        makeOrderActivity mo = start(makeOrderActivity.class, i);
        // The urgent order's total is 1240.00, which is also the amount taken from credit below.
        assertEquals("1240.00", total(mo));
        View r = ((RecyclerView) mo.findViewById(R.id.recyclew_order)).getChildAt(0);
        assertEquals(View.VISIBLE, r.findViewById(R.id.tv_urgent).getVisibility());
        assertTrue(((TextView) r.findViewById(R.id.tv_ext)).getText().toString().contains("2024-05-01"));
        click(mo.findViewById(R.id.lay_select_address));
        // The address of an urgent order cannot be changed, so the tap only shows a toast.
        assertEquals("紧急订单不可修改收货地址", toast());
        click(mo.findViewById(R.id.btn_sumbit));
        makeOrderPayActivity pay = next(makeOrderPayActivity.class);
        // The credit balance is read before the payment so its drop can be checked.
        int before = credit("1").getIntValue("v");
        click(pay.findViewById(R.id.iv_creditpay));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.lay_trip_creditpay).getVisibility());
        // tv_v shows the credit line of ¥50000, while tv_Maxv must equal the current balance.
        assertEquals("¥50000", text(pay, R.id.tv_v));
        assertEquals("¥" + before, text(pay, R.id.tv_Maxv));
        click(pay.findViewById(R.id.btn_nextstep));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.lay_success).getVisibility());
        String id = pay.getIntent().getStringExtra("data_id");
        assertEquals(1, order(id).getIntValue("is_emorder"));
        assertEquals(2, order(id).getIntValue("pay_type"));
        // The balance falls by exactly the order total, and the newest log entry records −1240.
        assertEquals(before - 1240, credit("1").getIntValue("v"));
        JSONObject log = call(false, "retailer", "get_value_log", "{\"reseller_id\":\"1\"}").getJSONObject("data").getJSONArray("data").getJSONObject(0);
        assertEquals(-1240, log.getIntValue("change_v"));
        // The log's info field holds the order number as its second comma-separated part.
        assertEquals(order(id).getString("order_no"), log.getString("info").split(",")[1]);
    }

    /**
     * Checks that a credit payment fails when the balance is short or the reseller gives no credit
     * line, that nothing is charged or paid, and that Alipay is reported as unavailable.
     */
    @Test
    public void creditPaymentRefusedWhenShortOrWithoutCreditLine() {
        signIn("retailer1", "123456");
        makeOrderPayActivity pay = payScreen("2", "1007", 11); // 3300 against a balance of 3000
        click(pay.findViewById(R.id.iv_creditpay));
        click(pay.findViewById(R.id.btn_nextstep));
        assertEquals("信用分余额不足！", toast());
        assertEquals(View.GONE, pay.findViewById(R.id.lay_success).getVisibility());
        // The refused payment leaves reseller 2's balance at 3000.
        assertEquals(3000, credit("2").getIntValue("v"));
        pay = payScreen("3", "1009", 1); // reseller 3 gives retailer1 no credit line
        click(pay.findViewById(R.id.iv_creditpay));
        click(pay.findViewById(R.id.btn_nextstep));
        assertEquals("不支持此种支付方式！", toast());
        // The order stays unpaid (is_pay 0) after the refusal.
        assertEquals(0, order(pay.getIntent().getStringExtra("data_id")).getIntValue("is_pay"));
        click(pay.findViewById(R.id.iv_alpay));
        assertEquals("支付宝暂时未开通", toast());
    }
}
