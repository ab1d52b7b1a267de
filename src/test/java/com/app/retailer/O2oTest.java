/*
 * Drives the O2O install-order screens from the home screen's O2O entry and checks what each
 * screen shows against records that detail reads back from the server. The hub helper signs in and
 * opens the hub, query types a write-off code and presses query, and pop reads a text from the
 * latest popup window. The list, orders and tab helpers find the resumed fragment of the order
 * pager and collect the order numbers from its attached rows. Tests that change an order read its
 * status back afterwards. The failure tests set server.failing or clear the session cookie for one
 * request and restore it before the retry.
 */
package com.app.retailer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.app.retaler_module_a.adapter.AdpO2oOrderDetail;
import com.app.retaler_module_a.bean.O2oDetailBean;
import com.app.retaler_module_a.ui.activity.activity.O2oOrderDetailActivity;
import com.app.retaler_module_a.ui.activity.activity.OfoOrderActivity;
import com.app.retaler_module_b.ui.activity.commodity.SettlementListActivity;
import com.app.retaler_module_b.ui.activity.oto.AliPayMsgActivity;
import com.app.retaler_module_b.ui.activity.oto.O2OActivity;
import com.app.retaler_module_b.ui.activity.oto.O2oRankingListActivity;
import com.app.retaler_module_b.ui.activity.oto.QRCodeActivity;
import com.app.retaler_module_b.ui.activity.oto.SettlementActivity;
import com.app.retalier_module_b.R;
import com.app.retalier_core.net.interceptors.HeaderInterceptor;
import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** O2O install orders: the hub, write-off, the order lists and detail, settlement, Alipay account and ranking. */
@Config(qualifiers = "h2000dp")
public class O2oTest extends AppTestBase {

    /**
     * The hub is always reached by signing in as retailer1 and tapping the home screen's O2O
     * entry, so it receives that user's reseller ids.
     */
    private static O2OActivity hub() {
        click(signIn("retailer1", "123456").findViewById(R.id.tv_home_o2o));
        return next(O2OActivity.class);
    }

    private static JSONObject detail(String id) {
        // Reads an order through the o2o get_o2o_order_detail call and returns its data object;
        // the id is spliced into the JSON text unescaped.
        return call(false, "o2o", "get_o2o_order_detail", "{\"o2o_order_id\":\"" + id + "\"}").getJSONObject("data");
    }

    private static void query(O2OActivity a, String code) {
        ((EditText) a.findViewById(R.id.et_writeoff_code)).setText(code);
        click(a.findViewById(R.id.btn_query));
    }

    private static String pop(int id) {
        // Only the most recently shown popup is read, so pop must come after the query that opened
        // it; an id missing from that popup ends in a NullPointerException on getText.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return ((TextView) p.getContentView().findViewById(id)).getText().toString();
    }

    /** The order numbers the shown tab lists. */
    private static List<String> orders(OfoOrderActivity a) {
        List<String> l = new ArrayList<>();
        RecyclerView rv = list(a);
        // Only attached child views are walked, not the adapter's items; the class's h2000dp
        // screen height leaves room for the short lists used here.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.tv_orderno);
            // Children without tv_orderno are skipped, and the 订单号： label is stripped so that bare
            // numbers are compared.
            if (t != null) l.add(t.getText().toString().replace("订单号：", ""));
        }
        return l;
    }

    private static RecyclerView list(OfoOrderActivity a) {
        // The shown tab is taken to be the first resumed fragment; if none is resumed the helper
        // fails the test instead of returning null.
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f.isResumed()) return f.getView().findViewById(R.id.recyclew_data);
        throw new AssertionError("no tab shown");
    }

    private static List<String> tab(OfoOrderActivity a, int i) {
        // The tab is clicked through its own view, so the pager switches as it would on a user
        // tap, and orders then reads the newly resumed fragment.
        click(((XTabLayout) a.findViewById(R.id.xTablayout)).getTabAt(i).view);
        return orders(a);
    }

    @Test
    public void hubShowsCountsAndOpensTheLists() {
        O2OActivity a = hub();
        // The hub receives all of the user's reseller ids joined by commas.
        assertEquals("1,2,3", a.getIntent().getStringExtra("reseller_id"));
        assertEquals(Arrays.asList("1", "1", "2"), Arrays.asList(text(a, R.id.iv_waiting_for_order_num),
                text(a, R.id.tv_transfer_cargo_num), text(a, R.id.tv_to_be_installed_num)));
        // Each pair is a hub entry and the pager page it must open on: waiting orders and all
        // orders both land on page 0, transfer on page 3 and to-be-installed on page 1.
        int[][] entries = {{R.id.ll_waiting_for_order, 0}, {R.id.tv_all_order, 0}, {R.id.ll_transfer_cargo, 3}, {R.id.ll_to_be_installed, 1}};
        for (int[] e : entries) {
            click(a.findViewById(e[0]));
            OfoOrderActivity o = next(OfoOrderActivity.class);
            assertEquals(e[1], ((ViewPager) o.findViewById(R.id.vp_body)).getCurrentItem());
        }
        // The customer-service entry only starts a dial intent, so the number is checked in the
        // intent's data.
        click(a.findViewById(R.id.ll_customer_service));
        Intent dial = nextIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+86 10000000000", dial.getDataString());
    }

    @Test
    public void writeOffTypedOrScannedCode() throws ReflectiveOperationException {
        O2OActivity a = hub();
        // The rejections run from the shallowest to the deepest check: empty input, a malformed
        // code, a well-formed code with no order, and an order that exists but is not yet in
        // stock.
        query(a, "");
        assertEquals("请输入核销码", toast());
        query(a, "12345");
        assertEquals("核销码有误", toast());
        query(a, "C99999999"); // of a known form, but no such order
        assertEquals("核销码不存在", toast());
        query(a, "8800000001"); // not yet confirmed in stock
        assertEquals("订单尚未确认有货，不能核销", toast());

        // A valid code opens a popup showing the order before anything is written off; the status
        // changes only after tv_true is pressed.
        query(a, "C00000005");
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        // The order price of 780.0 and the settlement amount of 750.0 differ, and it is the 750.0
        // that shows later in this month's settlement row.
        assertEquals(Arrays.asList("OW20240005", "周先生", "待安装", "其他", "城东轮胎服务店", "¥ 780.0", "¥ 750.0"), Arrays.asList(pop(R.id.tv_order_no),
                pop(R.id.tv_user_name), pop(R.id.tv_status), pop(R.id.tv_channel), pop(R.id.tv_retailer_name), pop(R.id.tv_order_price), pop(R.id.tv_js_money)));
        ListView prods = p.getContentView().findViewById(R.id.lv_list);
        assertEquals("x2", text(row(prods, 0), R.id.tv_num));
        click(p.getContentView().findViewById(R.id.tv_true));
        assertFalse(p.isShowing());
        assertEquals("核销成功", toast());
        // Order 1105 reads status 1 once the write-off is confirmed.
        assertEquals(1, detail("1105").getIntValue("status"));
        click(a.findViewById(R.id.ll_settlement)); // this month's settlement holds the order
        SettlementActivity s = next(SettlementActivity.class);
        ListView lv = s.findViewById(R.id.lv_list);
        // The month is formatted from the current clock, because the written-off order lands in
        // the month in which the test runs.
        assertEquals(new SimpleDateFormat("yyyy-MM").format(new Date()), text(row(lv, 0), R.id.tv_date));
        assertEquals("750.0", text(row(lv, 0), R.id.tv_price));

        click(a.findViewById(R.id.iv_code)); // the scanner screen hands back what its decoder read
        // The scanner is started for a result, which Robolectric only records, so its intent is
        // taken from the shadow and the screen is started with it by hand.
        Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
        // The camera permission is granted before the scanner screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo()); // the beep's sound
        QRCodeActivity q = start(QRCodeActivity.class, scan);
        BarcodeView view = ((DecoratedBarcodeView) q.findViewById(R.id.zxing_barcode_scanner)).getBarcodeView();
        // The private resultHandler field is read by reflection, and a decode-succeeded message
        // carrying a QR result is posted to it, so the screen handles a decoded code without any
        // camera frame.
        Field handler = BarcodeView.class.getDeclaredField("resultHandler");
        handler.setAccessible(true);
        Message.obtain((Handler) handler.get(view), R.id.zxing_decode_succeeded,
                new BarcodeResult(new Result("JDBH0000002", null, null, BarcodeFormat.QR_CODE), null)).sendToTarget();
        settle();
        // Handling the result finishes the scanner, and its result code and intent are then
        // delivered to the hub by hand.
        assertTrue(q.isFinishing());
        shadowOf(a).receiveResult(scan, shadowOf(q).getResultCode(), shadowOf(q).getResultIntent());
        settle();
        // The scanned code JDBH0000002 resolves to order JD20240002, and its popup opens just as
        // for a typed code.
        assertEquals("JD20240002", pop(R.id.tv_order_no));
        assertEquals("京东", pop(R.id.tv_channel));
        // Cancelling the popup leaves order 1102 at status 3, so nothing is written off.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_cancle));
        assertEquals(3, detail("1102").getIntValue("status"));
    }

    @Test
    public void installOrdersByStatus() {
        click(hub().findViewById(R.id.tv_all_order));
        OfoOrderActivity a = next(OfoOrderActivity.class);
        assertEquals("O2O订单", text(a, R.id.toolbar_title));
        // The all-orders list opens on page 0, and tabs 1 to 3 follow; JD20240002 and OW20240005
        // share tab 1 in that order.
        assertEquals(Arrays.asList("TB20240001"), orders(a));
        assertEquals(Arrays.asList("JD20240002", "OW20240005"), tab(a, 1));
        assertEquals(Arrays.asList("OW20240003"), tab(a, 2));
        assertEquals(Arrays.asList("TB20240004"), tab(a, 3));
        RecyclerView rv = list(a);
        // The shown tab is still tab 3, whose single order spans several child rows, so child 0
        // carries the ¥2112.8 settlement money and child 2 the order source.
        assertEquals("¥2112.8", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_jsmoney)).getText().toString());
        assertEquals("订单来源：天猫", ((TextView) rv.getChildAt(2).findViewById(R.id.tv_orderfrom)).getText().toString());
    }

    @Test
    public void refusedRefreshCanBePulledAgain() {
        click(hub().findViewById(R.id.tv_all_order));
        OfoOrderActivity a = next(OfoOrderActivity.class);
        // The session cookie is saved and put back afterwards, so only the first drag goes out
        // without it.
        String session = HeaderInterceptor.cookie;
        HeaderInterceptor.cookie = null; // signed out meanwhile: the refresh is refused
        drag(list(a), 400);
        // The refused refresh leaves the shown list empty, and a second pull still sends a new
        // request that brings TB20240001 back.
        assertEquals(0, orders(a).size());
        HeaderInterceptor.cookie = session;
        drag(list(a), 400);
        assertEquals(Arrays.asList("TB20240001"), orders(a));
    }

    @Test
    public void handleInstallOrderMovesItBetweenLists() {
        O2OActivity hub = hub();
        click(hub.findViewById(R.id.ll_waiting_for_order));
        OfoOrderActivity list = next(OfoOrderActivity.class);
        // Child 1 of the waiting list holds TB20240001's item, whose lay_order_item opens the
        // detail.
        click(list(list).getChildAt(1).findViewById(R.id.lay_order_item));
        O2oOrderDetailActivity d = next(O2oOrderDetailActivity.class);
        // The expected amounts agree with each other: 1560.00 loan income plus the 80.00 subsidy
        // less the 50.40 toll gives the estimated 1589.60.
        assertEquals(Arrays.asList("未接单", "天猫", "订单号：TB20240001", "¥1680.00", "-¥50.40", "¥1560.00", "+¥80.00", "¥1589.60"),
                Arrays.asList(text(d, R.id.tv_orderstate), text(d, R.id.tv_ordertype), text(d, R.id.tv_orderno), text(d, R.id.tv_orderamount),
                        text(d, R.id.tv_toll), text(d, R.id.tv_loanincome), text(d, R.id.tv_subsidies), text(d, R.id.tv_estimated)));
        assertEquals("路之星 RS01 205/55R16 91V", ((TextView) ((RecyclerView) d.findViewById(R.id.recyclew_order)).getChildAt(0)
                .findViewById(R.id.tv_goodsname)).getText().toString());

        click(d.findViewById(R.id.btn_changegoods)); // 调货: pick a date and time
        Dialog picker = ShadowDialog.getLatestDialog();
        Calendar next = Calendar.getInstance();
        next.add(Calendar.DAY_OF_MONTH, 1);
        int[] ids = {R.id.np_year, R.id.np_month, R.id.np_day, R.id.np_hour, R.id.np_minute};
        // Tomorrow at 09:30 keeps the picked time in the future; Calendar.MONTH is zero-based,
        // hence the +1 for the month picker.
        int[] values = {next.get(Calendar.YEAR), next.get(Calendar.MONTH) + 1, next.get(Calendar.DAY_OF_MONTH), 9, 30};
        for (int i = 0; i < ids.length; i++) ((NumberPicker) picker.findViewById(ids[i])).setValue(values[i]);
        click(picker.findViewById(R.id.tv_sure));
        assertEquals("需调货", text(d, R.id.tv_orderstate));
        assertEquals(View.GONE, d.findViewById(R.id.btn_changegoods).getVisibility());
        // The stored time keeps the picked date and 09:30 and gets 59 as its seconds.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(next.getTime()) + " 09:30:59", detail("1101").getString("pre_send_dt"));

        click(d.findViewById(R.id.btn_havegoods)); // 有货, confirmed
        // The in-stock button asks for confirmation first, and the status moves to 待安装 only after
        // btn_sure.
        assertEquals("确认有货", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        assertEquals("待安装", text(d, R.id.tv_orderstate));
        assertEquals(View.GONE, d.findViewById(R.id.btn_havegoods).getVisibility());

        click(d.findViewById(R.id.tv_userinfo));
        // Tapping the user info dials the order's customer phone number.
        assertEquals("tel:13700000001", nextIntent().getDataString());
        click(hub.findViewById(R.id.ll_to_be_installed));
        // The to-be-installed list now starts with TB20240001, ahead of the two orders it already
        // held.
        assertEquals(Arrays.asList("TB20240001", "JD20240002", "OW20240005"), orders(next(OfoOrderActivity.class)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void materialRowReusedForOneWithoutPictureDropsTheOldPicture() {
        // Order 1101's detail screen serves only as a host for a hand-built adapter, which is
        // given a blank-picture product alongside a product that has a picture.
        signIn("retailer1", "123456");
        O2oOrderDetailActivity d = start(O2oOrderDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), O2oOrderDetailActivity.class).putExtra("orderid", "1101"));
        // Order 1101's products are followed by the first product of order 1102, whose pic is then
        // set to a single space.
        List<O2oDetailBean> l = detail("1101").getJSONArray("prod").toJavaList(O2oDetailBean.class);
        l.add(JSON.parseObject(detail("1102").getJSONArray("prod").getString(0), O2oDetailBean.class));
        l.get(1).setPic(" ");
        RecyclerView rv = d.findViewById(R.id.recyclew_order);
        // The adapter is replaced with this list directly, so the screen's own load plays no part
        // in what the rows show.
        rv.setAdapter(new AdpO2oOrderDetail(d, l));
        settle();
        // The drawable of the freshly bound blank-picture row is the reference for what a row
        // without a picture shows.
        Drawable fresh = ((ImageView) rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_prod_pic)).getDrawable();
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(0); // p1001.jpg, reused for the one without a picture
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter()).bindViewHolder(h, 1);
        settle();
        Drawable shown = ((ImageView) h.itemView.findViewById(R.id.iv_prod_pic)).getDrawable();
        // Comparing constant states treats two drawables from the same source as equal, so the
        // reused row must show what a fresh blank row shows, not its earlier picture.
        assertTrue(shown != null && shown.getConstantState() == fresh.getConstantState());
    }

    @Test
    public void refusedStatusChangeShowsFailure() {
        signIn("retailer1", "123456");
        // Two screens of order 1104 are opened; the second one confirms stock first, so the first
        // screen's later request is refused by the server.
        O2oOrderDetailActivity d = start(O2oOrderDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), O2oOrderDetailActivity.class).putExtra("orderid", "1104"));
        assertEquals("需调货", text(d, R.id.tv_orderstate));
        // At 需调货 the transfer button is already hidden, and only the in-stock action is left.
        assertEquals(View.GONE, d.findViewById(R.id.btn_changegoods).getVisibility());
        O2oOrderDetailActivity other = start(O2oOrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), O2oOrderDetailActivity.class).putExtra("orderid", "1104"));
        click(other.findViewById(R.id.btn_havegoods));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        click(d.findViewById(R.id.btn_havegoods)); // this screen is stale: already in stock
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        assertEquals("订单操作失败！，请重试", toast());
        // The refused change leaves the status at the 3 that the other screen set.
        assertEquals(3, detail("1104").getIntValue("status"));
    }

    @Test
    public void monthlySettlementPagesAndPrices() {
        O2OActivity hub = hub();
        click(hub.findViewById(R.id.ll_settlement));
        SettlementActivity s = next(SettlementActivity.class);
        ListView lv = s.findViewById(R.id.lv_list);
        // Page 1 of 2 holds six months, newest first from 2024-04; page 2 holds only 2023-10 at
        // 760.0.
        assertEquals(Arrays.asList("1", "/2", "6", "2024-04"), Arrays.asList(text(s, R.id.tv_pages), text(s, R.id.tv_allpages),
                "" + lv.getAdapter().getCount(), text(row(lv, 0), R.id.tv_date)));
        click(s.findViewById(R.id.ll_next));
        assertEquals(Arrays.asList("2", "1", "2023-10", "760.0"), Arrays.asList(text(s, R.id.tv_pages), "" + lv.getAdapter().getCount(),
                text(row(lv, 0), R.id.tv_date), text(row(lv, 0), R.id.tv_price)));
        click(s.findViewById(R.id.ll_next)); // no page 3
        // Pressing next on the last page leaves the page number at 2.
        assertEquals("2", text(s, R.id.tv_pages));
        click(s.findViewById(R.id.ll_previous));
        assertEquals("1", text(s, R.id.tv_pages));
        // tv_is_deal is hidden on the settlement tab and shown on the collection tab, whose first
        // two rows read 否 and then 是.
        assertEquals(View.GONE, s.findViewById(R.id.tv_is_deal).getVisibility());
        click(((TabLayout) s.findViewById(R.id.tab_layout)).getTabAt(1).view); // 收款记录
        assertEquals(View.VISIBLE, s.findViewById(R.id.tv_is_deal).getVisibility());
        assertEquals(Arrays.asList("否", "是"), Arrays.asList(text(row(lv, 0), R.id.tv_is_deal), text(row(lv, 1), R.id.tv_is_deal)));

        click(hub.findViewById(R.id.ll_settlement_price));
        SettlementListActivity p = next(SettlementListActivity.class);
        // The settlement price list also receives all reseller ids joined by commas.
        assertEquals("1,2,3", p.getIntent().getStringExtra("reseller_id"));
        RecyclerView rv = p.findViewById(R.id.rv_recyclerView);
        assertEquals(8, rv.getAdapter().getItemCount()); // only the O2O offers
        View first = rv.getChildAt(0);
        // The first offer shows its name, its settlement price with a ¥ sign and no decimals, and
        // its material code.
        assertEquals(Arrays.asList("路之星 RS01 205/55R16 91V", "结算价：¥390", "物料编码：RS01-2055516"), Arrays.asList(
                ((TextView) first.findViewById(R.id.tv_name)).getText().toString(), ((TextView) first.findViewById(R.id.tv_price)).getText().toString(),
                ((TextView) first.findViewById(R.id.tv_code)).getText().toString()));
    }

    @Test
    public void settlementPageStaysWhenARequestFails() {
        click(hub().findViewById(R.id.ll_settlement));
        SettlementActivity s = next(SettlementActivity.class);
        // The failed request must not move the page counter, so the next press still asks for page
        // 2 and lands on it.
        server.failing = true;
        click(s.findViewById(R.id.ll_next));
        server.failing = false;
        click(s.findViewById(R.id.ll_next));
        assertEquals(Arrays.asList("2", "2023-10"), Arrays.asList(text(s, R.id.tv_pages),
                text(row((ListView) s.findViewById(R.id.lv_list), 0), R.id.tv_date)));
    }

    @Test
    public void alipayAccountIsShown() {
        click(hub().findViewById(R.id.ll_alipay_msg));
        AliPayMsgActivity a = next(AliPayMsgActivity.class);
        // The account and holder name come straight from the server's Alipay record for this user.
        assertEquals(Arrays.asList("13800000001", "张城东"), Arrays.asList(text(a, R.id.tv_aliaccount), text(a, R.id.tv_aliname)));
    }

    @Test
    public void monthlyRankingNoFutureMonths() {
        click(signIn("retailer1", "123456").findViewById(R.id.tv_home_ranking));
        O2oRankingListActivity a = next(O2oRankingListActivity.class);
        Calendar now = Calendar.getInstance();
        // The month is built with no zero padding, for example 2024-5, to match what tv_time
        // shows.
        String month = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1);
        assertEquals(month, text(a, R.id.tv_time));
        ListView top = a.findViewById(R.id.nlv_list_top), sum = a.findViewById(R.id.nlv_list);
        assertTrue(names(top).contains("路之星 RS01 205/55R16 91V")); // ordered today
        int i = names(sum).indexOf("路之星 RS01 205/55R16 91V");
        // The index is found by name, so the check holds wherever the product ranks in the summary
        // list.
        assertEquals("x4", text(row(sum, i), R.id.tv_num));
        // Moving right from the current month is refused with a toast, and the month stays as it
        // was.
        click(a.findViewById(R.id.iv_right));
        assertEquals("不能选择未来的月份", toast());
        assertEquals(month, text(a, R.id.tv_time));
        click(a.findViewById(R.id.iv_left));
        assertFalse(names(top).contains("路之星 RS01 205/55R16 91V"));
        assertFalse(names(sum).contains("路之星 RS01 205/55R16 91V"));
        // Eleven more steps left reach twelve months back, the same month of the previous year,
        // and twelve steps right come back to the current month without being refused.
        for (int k = 0; k < 11; k++) click(a.findViewById(R.id.iv_left));
        assertEquals((now.get(Calendar.YEAR) - 1) + "-" + (now.get(Calendar.MONTH) + 1), text(a, R.id.tv_time));
        for (int k = 0; k < 12; k++) click(a.findViewById(R.id.iv_right));
        assertEquals(month, text(a, R.id.tv_time));
        assertTrue(names(sum).contains("路之星 RS01 205/55R16 91V"));
    }

    @Test
    public void rankingOfAMonthThatFailedToLoadIsEmpty() {
        click(signIn("retailer1", "123456").findViewById(R.id.tv_home_ranking));
        O2oRankingListActivity a = next(O2oRankingListActivity.class);
        // The failed load of the previous month leaves both lists empty rather than keeping the
        // current month's rows.
        server.failing = true;
        click(a.findViewById(R.id.iv_left));
        assertEquals(0, ((ListView) a.findViewById(R.id.nlv_list_top)).getCount());
        assertEquals(0, ((ListView) a.findViewById(R.id.nlv_list)).getCount());
    }

    private static List<String> names(ListView lv) {
        List<String> l = new ArrayList<>();
        // Reads tv_name for every adapter position through row, rather than only from attached
        // children.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) l.add(text(row(lv, i), R.id.tv_name));
        return l;
    }
}
