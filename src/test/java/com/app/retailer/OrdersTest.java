/*
 * Drives the retailer's own order screens: the order pager with its status tabs, paging and
 * per-row actions, the order detail, and the credit lines with their payment log. The orders
 * helper signs in and opens the pager on a given page; list finds the resumed tab's list, headers
 * keeps the rows that carry a status, and statuses reads those, counting the received stamp as
 * 已收货. Actions go through confirm, which taps a row's button and accepts the dialog, and the order
 * is then read back from the server with order(). Extra orders are made with pre_order and then
 * new_order to push the list past one page of ten.
 */
package com.app.retailer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.app.retaler_module_a.R;
import com.app.retaler_module_a.adapter.AdpOrder;
import com.app.retaler_module_a.ui.activity.HomeActivity;
import com.app.retaler_module_a.ui.activity.activity.CreditActivity;
import com.app.retaler_module_a.ui.activity.activity.CreditChangeActivity;
import com.app.retaler_module_a.ui.activity.activity.OrderActivity;
import com.app.retaler_module_a.ui.activity.activity.mOrderActivity;
import com.app.retalier_core.net.interceptors.HeaderInterceptor;
import com.app.retaler_module_a.ui.activity.fragment.MuiltOrderFragment;
import com.app.retalier_core.ui.fragment.base.CoreFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** My orders (tabs, paging, actions), order detail, credit lines and their log, run through the app's screens. */
@Config(qualifiers = "h2000dp")
public class OrdersTest extends AppTestBase {

    private static OrderActivity orders(int type) {
        signIn("retailer1", "123456");
        // The type extra picks the page that the pager opens on.
        return start(OrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("type", type));
    }

    /** The list of the tab on screen. */
    private static RecyclerView list(OrderActivity a) {
        // The first resumed fragment is taken as the shown tab; if none is resumed the test fails
        // here instead of getting a null list.
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f.isResumed()) return f.getView().findViewById(R.id.recyclew_data);
        throw new AssertionError("no tab shown");
    }

    private static RecyclerView tab(OrderActivity a, int i) {
        click(((XTabLayout) a.findViewById(R.id.xTablayout)).getTabAt(i).view);
        return list(a);
    }

    /** The header rows of the shown orders. */
    private static List<View> headers(RecyclerView rv) {
        List<View> l = new ArrayList<>();
        // Rows without tv_item_st are skipped, so only rows that carry a status are returned.
        for (int i = 0; i < rv.getChildCount(); i++)
            if (rv.getChildAt(i).findViewById(R.id.tv_item_st) != null) l.add(rv.getChildAt(i));
        return l;
    }

    /** The status each shown order's header shows (the received stamp as 已收货). */
    private static List<String> statuses(RecyclerView rv) {
        List<String> l = new ArrayList<>();
        for (View c : headers(rv))
            l.add(c.findViewById(R.id.iv_item_st_icon).getVisibility() == View.VISIBLE ? "已收货"
                    : ((TextView) c.findViewById(R.id.tv_item_st)).getText().toString());
        return l;
    }

    /** Rows are reused: a status shows red only for the cancelled or refused states. */
    private static void redOnlyWhenCancelled(RecyclerView rv) {
        // The red comes from the statr_color_a colour resource, so the check follows the app's own
        // value.
        int red = rv.getContext().getColor(R.color.statr_color_a);
        for (View h : headers(rv)) {
            TextView t = h.findViewById(R.id.tv_item_st);
            // A hidden status text, such as the one behind the received stamp, is not checked.
            if (t.getVisibility() != View.VISIBLE) continue;
            // The status text is the assertion message, so a failure names the status whose colour
            // was wrong; red must match membership of the three texts both ways.
            assertEquals(t.getText().toString(), Arrays.asList("已取消", "退货中...", "已拒绝退货").contains(t.getText().toString()),
                    t.getCurrentTextColor() == red);
        }
    }

    private static int orderCount(RecyclerView rv) {
        int n = 0;
        // Orders are counted by view type 1 across all adapter items, so rows scrolled off screen
        // count too, unlike in headers and statuses.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) if (rv.getAdapter().getItemViewType(i) == 1) n++;
        return n;
    }

    private static String footer(RecyclerView rv) {
        // Scrolls to the last item and reads it as a TextView, so the last item must be the
        // load-more footer.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        settle();
        return ((TextView) rv.getChildAt(rv.getChildCount() - 1)).getText().toString();
    }

    /** The first shown row's button of this kind. */
    private static View button(RecyclerView rv, int id) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            View b = rv.getChildAt(i).findViewById(id);
            // The first visible match wins, so a button that exists but is hidden on an earlier
            // row is passed over.
            if (b != null && b.getVisibility() == View.VISIBLE) return b;
        }
        throw new AssertionError("no button");
    }

    /** Taps the button, then 确定 in the confirm dialog. */
    private static void confirm(RecyclerView rv, int id, String title) {
        click(button(rv, id));
        assertEquals(title, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
    }

    /** Scrolls to the end and pulls up there. */
    private static void loadMore(RecyclerView rv) {
        // The scroll of 100000 pixels goes past the end of any list here, so the list rests at its
        // end before the upward drag asks for the next page.
        rv.scrollBy(0, 100000);
        drag(rv, -400);
    }

    @Test
    public void myOrdersTabsFilterAndPage() {
        HomeActivity home = signIn("retailer1", "123456");
        click(home.findViewById(R.id.lay_mine));
        // Each count on the mine tab is 1, matching the single order in each status tab below.
        assertEquals(Arrays.asList("1", "1", "1", "1", "1"), Arrays.asList(text(home, R.id.tv_msg_payout), text(home, R.id.tv_msg_sendOrder),
                text(home, R.id.tv_msg_sendedExpress), text(home, R.id.tv_msg_getorder), text(home, R.id.tv_msg_outOrder)));
        click(home.findViewById(R.id.lay_payout));
        OrderActivity a = next(OrderActivity.class);
        // The pay-out entry opens the pager on page 1.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.vp_body)).getCurrentItem());
        assertEquals(Arrays.asList("等待付款"), statuses(list(a)));
        assertEquals(Arrays.asList("已确认订单"), statuses(tab(a, 2)));
        assertEquals(Arrays.asList("已发货"), statuses(tab(a, 3)));
        assertEquals(Arrays.asList("已收货"), statuses(tab(a, 4)));
        assertEquals(Arrays.asList("已允许退货"), statuses(tab(a, 5)));
        RecyclerView all = tab(a, 0);
        // The all tab lists six orders in this order, which fit on one page.
        assertEquals(Arrays.asList("已取消", "等待付款", "已允许退货", "已收货", "已发货", "已确认订单"), statuses(all));
        assertEquals("上拉加载更多", footer(all));
        loadMore(all); // one page only
        // A load-more with no next page gives a toast and switches the footer text.
        assertEquals("没有更多数据了", toast());
        assertEquals("没有更多数据了", footer(all));

        for (int i = 0; i < 5; i++) { // 11 orders: two pages
            // Each round prices one unit of product 1001 from reseller 1 and orders it to address
            // 201; the new unpaid orders come first, as the first two statuses show.
            String pre = call(true, "retailer", "pre_order", "{\"prod\":[{\"prod_id\":\"1001\",\"num\":1}],\"reseller_id\":\"1\"}").getString("data");
            call(true, "retailer", "new_order", "{\"addr_id\":\"201\",\"coupon_id\":\"\",\"pre_order_id\":\"" + pre + "\"}");
        }
        click(home.findViewById(R.id.lay_order));
        all = list(next(OrderActivity.class));
        // A page holds ten orders.
        assertEquals(10, orderCount(all));
        assertEquals(Arrays.asList("等待付款", "等待付款"), statuses(all).subList(0, 2));
        loadMore(all);
        assertEquals(11, orderCount(all));
        assertEquals("上拉加载更多", footer(all));
        // Pulling up after the short page 2 adds nothing and switches the footer.
        loadMore(all);
        assertEquals(11, orderCount(all));
        assertEquals("没有更多数据了", footer(all));
        all.scrollToPosition(0);
        settle();
        drag(all, 400); // pull to refresh: page 1 again
        // The refresh drops page 2 and resets the footer.
        assertEquals(10, orderCount(all));
        assertEquals("上拉加载更多", footer(all));
    }

    @Test
    public void refusedPageIsAskedForAgain() {
        signIn("retailer1", "123456");
        for (int i = 0; i < 5; i++) { // 11 orders: two pages
            String pre = call(true, "retailer", "pre_order", "{\"prod\":[{\"prod_id\":\"1001\",\"num\":1}],\"reseller_id\":\"1\"}").getString("data");
            call(true, "retailer", "new_order", "{\"addr_id\":\"201\",\"coupon_id\":\"\",\"pre_order_id\":\"" + pre + "\"}");
        }
        RecyclerView all = list(start(OrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("type", 0)));
        String session = HeaderInterceptor.cookie;
        // The cookie is cleared only after page 1 has loaded, so only the page-2 request is
        // refused, and the retry must ask for page 2 again to reach eleven.
        HeaderInterceptor.cookie = null; // signed out meanwhile: page 2 is refused
        loadMore(all);
        assertEquals(10, orderCount(all));
        HeaderInterceptor.cookie = session;
        loadMore(all);
        assertEquals(11, orderCount(all));
    }

    @Test
    public void pagerShowsTheNewPagesAfterUpdateData() {
        OrderActivity a = orders(0);
        // A new fragment filtered to st 3 replaces the adapter's pages, and it becomes the resumed
        // one after settle.
        MuiltOrderFragment shipped = new MuiltOrderFragment();
        Bundle b = new Bundle();
        b.putString("st", "3");
        b.putString("ispay", "");
        b.putString("type", "1");
        shipped.setArguments(b);
        ((AdpOrder) ((ViewPager) a.findViewById(R.id.vp_body)).getAdapter()).updateData(Arrays.<CoreFragment>asList(shipped), Arrays.asList("已发货"));
        settle();
        assertEquals(true, shipped.isResumed()); // shown in place of the old first page
        assertEquals(Arrays.asList("已发货"), statuses(shipped.getView().findViewById(R.id.recyclew_data)));
    }

    @Test
    public void statusActionsAreConfirmedThenSent() {
        OrderActivity a = orders(0);
        RecyclerView all = list(a);
        confirm(all, R.id.btn_request_returns, "申请退货"); // 9003 received
        // Order 9003 moves to st 5, and its header, the fourth, reads 退货中....
        assertEquals(5, order("9003").getIntValue("st"));
        assertEquals("退货中...", statuses(all).get(3));
        // Cancelling the return and then cancelling the unpaid 9005 leaves 已取消退货 in row four and
        // 已取消 in row two.
        confirm(all, R.id.btn_cancel_returns, "取消退货");
        confirm(all, R.id.btn_cancel_order, "取消订单"); // 9005 unpaid
        assertEquals(Arrays.asList("已取消", "已取消", "已允许退货", "已取消退货", "已发货", "已确认订单"), statuses(all));
        RecyclerView shipped = tab(a, 3);
        confirm(shipped, R.id.btn_confirm_get, "确认收货"); // 9002: the filtered tab drops it
        assertEquals(0, statuses(shipped).size());
        assertEquals(Arrays.asList("已收货"), statuses(tab(a, 4)));
        // The final states are 9003 at st 6, 9002 at st 4 and 9005 at st 2.
        assertEquals(Arrays.asList(6, 4, 2), Arrays.asList(order("9003").getIntValue("st"), order("9002").getIntValue("st"),
                order("9005").getIntValue("st")));
    }

    @Test
    public void secondConfirmClosesTheFirst() {
        RecyclerView all = list(orders(0));
        click(button(all, R.id.btn_cancel_order));
        android.app.Dialog first = ShadowDialog.getLatestDialog();
        click(button(all, R.id.btn_request_returns));
        // Opening a second confirm dialog hides the first, and its cancel button then closes the
        // second as well.
        assertEquals(false, first.isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_cencel));
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @Config(qualifiers = "h480dp")
    public void statusColourFollowsReusedRows() {
        RecyclerView all = list(orders(0));
        confirm(all, R.id.btn_cancel_order, "取消订单"); // 9005: the top two now red
        for (int i = 0; i < 12; i++) { // scroll down step by step
            all.scrollBy(0, 120);
            settle();
            redOnlyWhenCancelled(all);
        }
    }

    @Test
    public void refusedChangeLeavesOrderAsIs() {
        RecyclerView all = list(orders(0));
        confirm(all, R.id.btn_request_returns, "申请退货");
        // Between the two actions the order moves to 7 on the reseller side, so the cancel request
        // is refused and the row keeps its old text until the refresh below.
        server.resellerSetSt("9003", 7); // the reseller allows the return meanwhile
        confirm(all, R.id.btn_cancel_returns, "取消退货");
        assertEquals(7, order("9003").getIntValue("st"));
        assertEquals("退货中...", statuses(all).get(3));
        drag(all, 400);
        assertEquals("已允许退货", statuses(all).get(3));
    }

    @Test
    public void remindBuyAgainAndPay() {
        RecyclerView all = list(orders(0));
        click(button(all, R.id.btn_remind_ship));
        // Remind ship only sends a request and shows a toast; no screen opens.
        assertEquals("提醒发货成功！", toast());
        click(button(all, R.id.btn_buy_again)); // 9003: 4 × 1004 from reseller 1
        Intent i = nextIntent();
        assertEquals("com.app.retaler_module_a.ui.activity.activity.makeOrderActivity", i.getComponent().getClassName());
        // The predata extra is passed to order(), and the record returned names reseller 1 and one
        // line of 4 × 1004.
        JSONObject pre = order(i.getStringExtra("predata"));
        assertEquals("1", pre.getString("reseller_id"));
        assertEquals("1004", pre.getJSONArray("prod_detail").getJSONObject(0).getString("prod_id"));
        assertEquals(4, pre.getJSONArray("prod_detail").getJSONObject(0).getIntValue("num"));
        click(button(all, R.id.btn_go_pay)); // 9005
        i = nextIntent();
        assertEquals("com.app.retaler_module_a.ui.activity.activity.makeOrderPayActivity", i.getComponent().getClassName());
        assertEquals("9005", i.getStringExtra("data_id"));
        // The pay screen gets the order's real_price string unchanged.
        assertEquals(order("9005").getString("real_price"), i.getStringExtra("realmoney"));
    }

    @Test
    public void productTapOpensOrderDetail() {
        RecyclerView rv = list(orders(3)); // 9002: 4 × 1006 and 2 × 1007
        // Child 1 is a product row of 9002, and tapping it opens the detail with that order's id.
        click(rv.getChildAt(1).findViewById(R.id.lay_proditem));
        mOrderActivity d = next(mOrderActivity.class);
        assertEquals("9002", d.getIntent().getStringExtra("orderId"));
        assertEquals("订单详情", text(d, R.id.toolbar_title));
        assertEquals("城南汽配商行", text(d, R.id.tv_name));
        assertEquals(2, ((android.view.ViewGroup) d.findViewById(R.id.lay_goods)).getChildCount());
        // x6 is the total quantity of the two lines, 4 + 2.
        assertEquals("x6", text(d, R.id.tv_realsum));
        assertEquals("普通订单", text(d, R.id.tv_ordertype));
        // The sum is shown as ¥ followed by real_price read as an integer.
        assertEquals("¥" + order("9002").getIntValue("real_price"), text(d, R.id.tv_summoney));
        assertEquals(View.GONE, d.findViewById(R.id.lay_ext).getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void orderDetailRowBoundAgainShowsItsProductsOnce() {
        signIn("retailer1", "123456");
        mOrderActivity d = start(mOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), mOrderActivity.class).putExtra("orderId", "9002"));
        RecyclerView rv = d.findViewById(R.id.recyclew_order);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(0);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter()).bindViewHolder(h, 0); // as a reused row is bound
        // Binding the same holder twice must still leave two product views.
        assertEquals(2, ((android.view.ViewGroup) h.itemView.findViewById(R.id.lay_goods)).getChildCount());
    }

    @Test
    public void creditLinesFromMine() {
        HomeActivity home = signIn("retailer1", "123456");
        click(home.findViewById(R.id.lay_mine));
        click(home.findViewById(R.id.lay_credit));
        CreditActivity a = next(CreditActivity.class);
        RecyclerView rv = a.findViewById(R.id.recyclew_credit);
        assertEquals(2, rv.getChildCount());
        View r1 = rv.getChildAt(0), r2 = rv.getChildAt(1);
        assertEquals("华东轮胎批发中心", ((TextView) r1.findViewById(R.id.tv_retailername)).getText().toString());
        // The available 46920 is the 50000 total less the 3080 used.
        assertEquals("46920", ((TextView) r1.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("总额度：50000       已使用：3080", ((TextView) r1.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("总额度：3000       已使用：0", ((TextView) r2.findViewById(R.id.tv_price)).getText().toString());
    }

    @Test
    public void creditLogShowsCreditPayments() {
        signIn("retailer1", "123456");
        CreditActivity a = start(CreditActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.recyclew_credit);
        click(rv.getChildAt(0));
        CreditChangeActivity c = next(CreditChangeActivity.class);
        assertEquals("50000", text(c, R.id.tv_totalcredit1));
        assertEquals("46920", text(c, R.id.tv_totalcredit2));
        RecyclerView log = c.findViewById(R.id.recyclew_credit);
        assertEquals(2, log.getChildCount()); // 9003 and 9001, newest first
        View row = log.getChildAt(0);
        int price = order("9003").getIntValue("real_price");
        assertEquals(order("9003").getString("order_no"), ((TextView) row.findViewById(R.id.tv_orderno)).getText().toString());
        assertEquals(String.valueOf(price), ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
        // The change to the balance is shown as the negative of the price paid.
        assertEquals(String.valueOf(-price), ((TextView) row.findViewById(R.id.tv_total_price)).getText().toString());
        assertEquals("2024-05-08 14:00:00", ((TextView) row.findViewById(R.id.tv_date)).getText().toString());

        click(rv.getChildAt(1)); // reseller 2: nothing paid by credit
        c = next(CreditChangeActivity.class);
        // With no credit payments the hint is shown and the top summary is hidden.
        assertEquals(View.VISIBLE, c.findViewById(R.id.tv_trip3).getVisibility());
        assertEquals(View.GONE, c.findViewById(R.id.lay_top).getVisibility());
    }
}
