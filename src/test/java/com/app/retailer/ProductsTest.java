/*
 * Robolectric tests that drive the product screens against the test server held by the base class:
 * the all-products list, one reseller's shop, search with its saved history, product details,
 * out-of-stock registration and the home lists. Each test signs in or starts an activity with
 * prod_id and reseller_id string extras, then checks rendered text, adapter counts, toasts,
 * started intents or the cart the server holds. The server.failing flag switches the backend to
 * error answers for as long as it is true. The private helpers open filter popups, fetch the
 * latest popup, read the search history grid and look up cart quantities.
 */
package com.app.retailer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.app.retaler_module_b.ui.activity.commodity.CommodityDetailsActivity;
import com.app.retaler_module_b.ui.activity.commodity.CommodityListActivity;
import com.app.retaler_module_b.ui.activity.commodity.SearchActivity;
import com.app.retaler_module_b.ui.activity.commodity.SettlementListActivity;
import com.app.retaler_module_b.ui.activity.commodity.ShopActivity;
import com.app.retalier_module_b.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Issue 4: product lists, a reseller's shop, search, product details, stock registration, home lists. */
public class ProductsTest extends AppTestBase {

    /**
     * Counts trace paging and filters: the first page holds 10 rows and a pull at the end adds 7
     * (17). Picking a brand leaves 6, adding width 205 leaves 2, and picking the brand's "all"
     * value restores the placeholder label with 6 rows.
     */
    @Test
    public void allTabListsPagesFiltersAndAddsToCart() throws Exception {
        click(signIn("retailer1", "123456").findViewById(R.id.lay_all));
        CommodityListActivity a = next(CommodityListActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv_recyclerView);
        assertEquals("2", text(a, R.id.tv_transfer_cargo_num));
        assertEquals(10, rv.getAdapter().getItemCount());
        pullUpAtEnd(a.findViewById(R.id.refreshLayout));
        assertEquals(17, rv.getAdapter().getItemCount());
        pick(a, R.id.tv_brand, "耐驰");
        assertEquals("耐驰", text(a, R.id.tv_brand));
        assertEquals(6, rv.getAdapter().getItemCount());
        pick(a, R.id.tv_tread_width, "205");
        assertEquals(2, rv.getAdapter().getItemCount());
        pick(a, R.id.tv_brand, "全部");
        assertEquals("品牌", text(a, R.id.tv_brand));
        assertEquals(6, rv.getAdapter().getItemCount());
        View r0 = row(rv, 1);
        assertEquals("耐驰 NC5 205/55R16 91V", text(r0, R.id.tv_name));
        assertEquals("库存充足", text(r0, R.id.tv_is_adequate_two));
        // The same row is added twice: the badge goes from 2 to 3 only on the first tap, and the
        // second raises that server line to 2.
        click(r0.findViewById(R.id.iv_shopping_cart));
        assertEquals("加入购物车成功", toast());
        assertEquals("3", text(a, R.id.tv_transfer_cargo_num));
        click(r0.findViewById(R.id.iv_shopping_cart));
        assertEquals("3", text(a, R.id.tv_transfer_cargo_num));
        assertEquals(2, cartNum("1", "1005"));
        // Tapping the row body opens details with that row's product and reseller as string
        // extras.
        click(r0.findViewById(R.id.ll_commodity));
        Intent d = nextIntent();
        assertEquals(CommodityDetailsActivity.class.getName(), d.getComponent().getClassName());
        assertEquals("1005", d.getStringExtra("prod_id"));
        assertEquals("1", d.getStringExtra("reseller_id"));
    }

    /**
     * 17 rows after failThenPull shows that the page lost to an error is fetched by the next pull,
     * for both the list and search.
     */
    @Test
    public void productListsAskForAFailedPageAgain() {
        click(signIn("retailer1", "123456").findViewById(R.id.lay_all));
        CommodityListActivity a = next(CommodityListActivity.class);
        failThenPull(a);
        assertEquals(17, ((RecyclerView) a.findViewById(R.id.rv_recyclerView)).getAdapter().getItemCount());
        SearchActivity s = start(SearchActivity.class, new Intent().putExtra("reseller_id", "1,2,3"));
        click(s.findViewById(R.id.tv_search));
        failThenPull(s);
        assertEquals(17, ((RecyclerView) s.findViewById(R.id.rv_recyclerView)).getAdapter().getItemCount());
        // one page only: each pull while the backend fails still asks again
        for (Activity one : new Activity[] {start(ShopActivity.class, new Intent().putExtra("reseller_id", "1")),
                start(SettlementListActivity.class, new Intent().putExtra("reseller_id", "1,2,3"))}) {
            // Each failing pull must show its own toast, so two pulls raise the count by exactly
            // 2. The flag is cleared before the next screen so later requests succeed.
            server.failing = true;
            int n = ShadowToast.shownToastCount();
            pullUpAtEnd(one.findViewById(R.id.refreshLayout));
            pullUpAtEnd(one.findViewById(R.id.refreshLayout));
            assertEquals(n + 2, ShadowToast.shownToastCount());
            server.failing = false;
        }
    }

    /** A pull up while the backend answers errors, then one more once it is back. */
    private void failThenPull(Activity a) {
        // The flag is cleared between the pulls, so the second pull is the retry that gets a
        // normal answer.
        server.failing = true;
        pullUpAtEnd(a.findViewById(R.id.refreshLayout));
        server.failing = false;
        pullUpAtEnd(a.findViewById(R.id.refreshLayout));
    }

    /**
     * Of the shop's 7 rows, row 1 is low stock, row 2 has dated stock with a location label and
     * the urgent-order action, row 5 has none and offers registration, and row 6 is drawn grey.
     */
    @Test
    public void shopShowsNameStockStatesAndAddsToCart() throws Exception {
        signIn("retailer1", "123456");
        ShopActivity a = start(ShopActivity.class, new Intent().putExtra("reseller_id", "1"));
        assertEquals("华东轮胎批发中心", text(a, R.id.id_tv_name));
        RecyclerView rv = a.findViewById(R.id.rv_recyclerView);
        assertEquals(7, rv.getAdapter().getItemCount());
        View low = row(rv, 1), future = row(rv, 2), none = row(rv, 5);
        assertEquals("库存紧张", text(low, R.id.tv_is_adequate_two));
        assertEquals("上海仓", text(future, R.id.tv_is_adequate_two));
        assertEquals("紧急下单", text(future, R.id.tv_makeorder_tool));
        assertEquals("生产日期：2024-05-01", text(future, R.id.tv_produce_date));
        assertEquals("暂无库存", text(none, R.id.tv_is_adequate_two));
        assertEquals("缺货登记", text(none, R.id.tv_makeorder_tool));
        assertEquals(a.getColor(R.color.color_9C9C9C), ((TextView) row(rv, 6).findViewById(R.id.tv_name)).getCurrentTextColor());
        // One tap on plus raises the row quantity to 2 before the cart button, so the server line
        // for 1002 ends at 2.
        click(low.findViewById(R.id.iv_add));
        click(low.findViewById(R.id.iv_shopping_cart));
        assertEquals("加入购物车成功", toast());
        assertEquals(2, cartNum("1", "1002"));
        // The urgent-order action starts an activity in the other module, checked here with
        // quantity 1.
        click(future.findViewById(R.id.tv_makeorder_tool));
        assertUrgentOrder(nextIntent(), "1003", 1);
        // Filtering by diameter 18 leaves 2 of the 7 rows.
        pick(a, R.id.tv_diameter, "18");
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    /**
     * One holder is bound to rows 1, 2, 6 and 5 in turn, as RecyclerView does when it recycles
     * rows. Each bind must therefore reset what the last state changed: after row 6 hides the
     * order controls and greys the name, row 5 must bring back the normal colour, the quantity
     * controls and its stock label.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void shopRowRecycledAcrossStockStatesShowsEachOwnState() {
        signIn("retailer1", "123456");
        ShopActivity a = start(ShopActivity.class, new Intent().putExtra("reseller_id", "1"));
        RecyclerView rv = a.findViewById(R.id.rv_recyclerView);
        RecyclerView.Adapter<RecyclerView.ViewHolder> ad = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        // createViewHolder with view type 0 builds a holder outside the list's own layout, so
        // every bind acts on this one item view.
        RecyclerView.ViewHolder h = ad.createViewHolder(rv, 0);
        View v = h.itemView;
        ad.bindViewHolder(h, 1); // in stock, pictures shown: the label beside the picture
        assertEquals(View.VISIBLE, v.findViewById(R.id.tv_is_adequate_one).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.tv_is_adequate_two).getVisibility());
        // Binding row 2 first leaves its dated-stock state on the view before row 6 is bound.
        ad.bindViewHolder(h, 2);
        ad.bindViewHolder(h, 6); // not published: nothing to order
        for (int id : new int[] {R.id.iv_shopping_cart, R.id.ll_addreduce, R.id.tv_shipping, R.id.tv_makeorder_tool, R.id.tv_produce_date})
            assertEquals(View.GONE, v.findViewById(id).getVisibility());
        ad.bindViewHolder(h, 5); // out of stock, demand can be registered
        assertEquals(a.getColor(R.color.color_272A2B), ((TextView) v.findViewById(R.id.tv_name)).getCurrentTextColor());
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_addreduce).getVisibility());
        assertEquals("暂无库存", text(v, R.id.tv_is_adequate_one));
    }

    /**
     * Six searches with five slots: NC5, the first, falls out and the newest comes first.
     * Repeating NC7 moves it to the front without a duplicate, and the history outlives a new
     * screen.
     */
    @Test
    public void searchKeepsFiveNewestTermsAndFindsThemAgain() {
        SearchActivity a = start(SearchActivity.class, new Intent().putExtra("reseller_id", "1,2,3"));
        click(a.findViewById(R.id.tv_search));
        // A search with an empty field adds nothing to the history.
        assertTrue(history(a).isEmpty());
        EditText key = a.findViewById(R.id.id_et_search);
        for (String k : new String[] {"NC5", "RS01", "CY3", "NC7", "RS02"}) {
            key.setText(k);
            click(a.findViewById(R.id.tv_search));
        }
        key.setText("CY8");
        // The keyboard's search action runs the same search as the button.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_show_commodity).getVisibility());
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.rv_recyclerView)).getAdapter().getItemCount());

        a = start(SearchActivity.class, new Intent().putExtra("reseller_id", "1,2,3"));
        assertEquals(Arrays.asList("CY8", "RS02", "NC7", "CY3", "RS01"), history(a));
        key = a.findViewById(R.id.id_et_search);
        key.setText("NC7");
        click(a.findViewById(R.id.tv_search));
        assertEquals(Arrays.asList("NC7", "CY8", "RS02", "CY3", "RS01"), history(a));
        AdapterView<?> gv = a.findViewById(R.id.gv_history);
        // Position 4 holds the oldest term, RS01, which fills the field and runs the search (3
        // rows).
        gv.performItemClick(null, 4, 4);
        settle();
        assertEquals("RS01", key.getText().toString());
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.rv_recyclerView)).getAdapter().getItemCount());
        // Clearing the history also leaves it empty on a screen started with reseller_id 1.
        click(a.findViewById(R.id.iv_delete));
        assertTrue(history(a).isEmpty());
        assertTrue(history(start(SearchActivity.class, new Intent().putExtra("reseller_id", "1"))).isEmpty());
    }

    /**
     * The term must reach the server whole, with its spaces and the ampersand. "rs01 & nc5"
     * matches nothing, while "rs01 205/55" matches 2 rows.
     */
    @Test
    public void searchSendsTheWholeTypedTerm() {
        SearchActivity a = start(SearchActivity.class, new Intent().putExtra("reseller_id", "1,2,3"));
        ((EditText) a.findViewById(R.id.id_et_search)).setText("rs01 & nc5");
        click(a.findViewById(R.id.tv_search));
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.rv_recyclerView)).getAdapter().getItemCount());
        ((EditText) a.findViewById(R.id.id_et_search)).setText("rs01 205/55");
        click(a.findViewById(R.id.tv_search));
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.rv_recyclerView)).getAdapter().getItemCount());
    }

    /**
     * Product 1001 of reseller 1 shows price, name, code, an image counter of 1/2, 7 spec rows and
     * its first two coupons. The coupon row opens a popup listing 2 coupons, which the confirm
     * button closes.
     */
    @Test
    public void detailsShowProductCouponsSupplierAndAddToCart() throws Exception {
        signIn("retailer1", "123456");
        CommodityDetailsActivity a = details("1001", "1");
        assertEquals("¥ 420", text(a, R.id.tv_price));
        assertEquals("路之星 RS01 205/55R16 91V", text(a, R.id.tv_name));
        assertEquals("物料编号： RS01-2055516", text(a, R.id.tv_code));
        assertEquals("1/2", text(a, R.id.tv_num));
        Adapter spec = ((AdapterView<?>) a.findViewById(R.id.nlv_list)).getAdapter();
        assertEquals(7, spec.getCount());
        View s0 = spec.getView(0, null, null);
        assertEquals("胎面宽", text(s0, R.id.tv_name));
        assertEquals("205", text(s0, R.id.tv_value));
        assertEquals("满1000减50", text(a, R.id.tv_coupon_one));
        assertEquals("满500减20", text(a, R.id.tv_coupon_two));
        click(a.findViewById(R.id.lay_coupon_list));
        PopupWindow pop = popup();
        assertTrue(pop.isShowing());
        assertEquals(2, ((RecyclerView) pop.getContentView().findViewById(R.id.recyclew_counpon)).getAdapter().getItemCount());
        click(pop.getContentView().findViewById(R.id.tv_sure));
        assertFalse(pop.isShowing());

        // ACTION_DIAL opens the dialer with the supplier number filled in and places no call.
        click(a.findViewById(R.id.iv_customer_service));
        Intent dial = nextIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-60000001", dial.getDataString());

        ((EditText) a.findViewById(R.id.tv_number)).setText("3");
        click(a.findViewById(R.id.tv_add_to_cart));
        assertEquals("加入购物车成功", toast());
        assertEquals(5, cartNum("1", "1001"));
    }

    /**
     * An emptied field counts as 1: minus on it stays at 1, adding gives 2 + 1 = 3 on the line,
     * and plus then shows 2.
     */
    @Test
    public void emptyQuantityCountsAsOne() {
        signIn("retailer1", "123456");
        CommodityDetailsActivity a = details("1001", "1");
        EditText num = a.findViewById(R.id.tv_number);
        num.setText("");
        click(a.findViewById(R.id.iv_reduce));
        click(a.findViewById(R.id.tv_add_to_cart));
        assertEquals(3, cartNum("1", "1001"));
        click(a.findViewById(R.id.iv_add));
        assertEquals("2", num.getText().toString());
    }

    /**
     * Coupons fail to load while the backend errors, so the coupon row must open no popup and
     * popup() returns null.
     */
    @Test
    public void couponRowOpensNothingWhenTheCouponsFailedToLoad() {
        signIn("retailer1", "123456");
        server.failing = true;
        CommodityDetailsActivity a = details("1001", "1");
        click(a.findViewById(R.id.lay_coupon_list));
        assertNull(popup());
    }

    /**
     * Product 1003 has dated stock, so the button becomes the urgent order and carries the typed
     * 2. Product 1010 has none: it hides the quantity controls and opens the registration dialog,
     * whose counter refuses to go below its start and reaches 3 after two taps.
     */
    @Test
    public void outOfStockDetailsOrderUrgentlyOrRegisterDemand() {
        signIn("retailer1", "123456");
        CommodityDetailsActivity a = details("1003", "1");
        assertEquals("紧急下单", text(a, R.id.tv_add_to_cart));
        ((EditText) a.findViewById(R.id.tv_number)).setText("2");
        click(a.findViewById(R.id.tv_add_to_cart));
        assertUrgentOrder(nextIntent(), "1003", 2);

        a = details("1010", "1");
        assertEquals(View.GONE, a.findViewById(R.id.ll_addreduce).getVisibility());
        assertEquals("缺货登记", text(a, R.id.tv_add_to_cart));
        click(a.findViewById(R.id.tv_add_to_cart));
        Dialog dlg = ShadowDialog.getLatestDialog();
        assertEquals("路之星 RS02 235/45R18 98W\nRS02-2354518", ((TextView) dlg.findViewById(R.id.tv_trip)).getText().toString());
        click(dlg.findViewById(R.id.tv_minus));
        assertEquals("不能再少了", toast());
        click(dlg.findViewById(R.id.tv_add));
        click(dlg.findViewById(R.id.tv_add));
        assertEquals("3", ((TextView) dlg.findViewById(R.id.tv_num)).getText().toString());
        click(dlg.findViewById(R.id.btn_sure));
        assertEquals("登记成功", toast());
        assertFalse(dlg.isShowing());
    }

    /**
     * Row 2 is the row with dated stock; its shipping link opens the urgent-order explanation, and
     * confirming closes it.
     */
    @Test
    public void expressNoticeOpensFromAFutureStockRow() {
        signIn("retailer1", "123456");
        ShopActivity a = start(ShopActivity.class, new Intent().putExtra("reseller_id", "1"));
        click(row((RecyclerView) a.findViewById(R.id.rv_recyclerView), 2).findViewById(R.id.tv_shipping));
        Dialog dlg = ShadowDialog.getLatestDialog();
        assertEquals("紧急订单说明", ((TextView) dlg.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) dlg.findViewById(R.id.tv_trip)).getText().toString().startsWith("紧急订单由上海仓"));
        click(dlg.findViewById(R.id.btn_sure));
        assertFalse(dlg.isShowing());
    }

    /**
     * retailer2 is not linked to reseller 1, so the add is refused. Reseller 9 has no such
     * product, and with no phone the service icon only shows a toast.
     */
    @Test
    public void unlinkedResellerAndMissingPhoneAreRefused() {
        signIn("retailer2", "123456");
        CommodityDetailsActivity a = details("1001", "1");
        click(a.findViewById(R.id.tv_add_to_cart));
        assertEquals("未关联该经销商", toast());
        a = details("1001", "9");
        assertEquals("商品不存在", toast());
        click(a.findViewById(R.id.iv_customer_service));
        assertEquals("暂无客服联系方式！", toast());
    }

    /**
     * Home lists 2 tags, 7 frequent products and 3 resellers, the first with 6 products. Picking
     * tag 0 marks it and narrows the grid to 1 and the second reseller's list to 1 product (1004
     * of reseller 2). Tapping the tag again restores 7.
     */
    @Test
    public void homeListsResellersFrequentProductsAndNarrowsByTag() {
        Activity home = signIn("retailer1", "123456");
        RecyclerView tags = home.findViewById(R.id.rv_tag);
        AdapterView<?> common = home.findViewById(R.id.gv_common), shops = home.findViewById(R.id.nlv_distributor);
        assertEquals(2, tags.getAdapter().getItemCount());
        assertEquals(7, common.getCount());
        View c0 = common.getAdapter().getView(0, null, common);
        assertEquals("RS01 205/55R16 91V", text(c0, R.id.tv_product_name));
        assertEquals("¥420", text(c0, R.id.tv_product_ptice));
        assertEquals(3, shops.getCount());
        View s0 = shops.getAdapter().getView(0, null, shops);
        assertEquals("华东轮胎批发中心", text(s0, R.id.tv_distributor_name));
        assertEquals(6, ((RecyclerView) s0.findViewById(R.id.id_recycler_view)).getAdapter().getItemCount());

        click(row(tags, 0).findViewById(R.id.tv_name));
        assertEquals(View.VISIBLE, row(tags, 0).findViewById(R.id.iv_show_tag).getVisibility());
        assertEquals(1, common.getCount());
        s0 = shops.getAdapter().getView(1, null, shops);
        RecyclerView prods = s0.findViewById(R.id.id_recycler_view);
        assertEquals(1, prods.getAdapter().getItemCount());
        assertEquals("NC5 195/65R15 91H", text(row(prods, 0), R.id.tv_product_name));
        click(row(prods, 0).findViewById(R.id.ll_layout));
        Intent d = nextIntent();
        assertEquals(CommodityDetailsActivity.class.getName(), d.getComponent().getClassName());
        assertEquals("1004", d.getStringExtra("prod_id"));
        assertEquals("2", d.getStringExtra("reseller_id"));
        common.performItemClick(null, 0, 0);
        assertEquals("1001", nextIntent().getStringExtra("prod_id"));
        click(row(tags, 0).findViewById(R.id.tv_name));
        assertEquals(7, common.getCount());

        // s0 is now the reseller at position 1, so tapping it opens that reseller's shop.
        click(s0);
        assertEquals("城南汽配商行", text(next(ShopActivity.class), R.id.id_tv_name));
    }

    /**
     * Both ids are passed as strings, the form these screens read them in.
     */
    private CommodityDetailsActivity details(String prod, String reseller) {
        return start(CommodityDetailsActivity.class, new Intent().putExtra("prod_id", prod).putExtra("reseller_id", reseller));
    }

    /** Opens the filter of that label and picks the value in the popup. */
    private static void pick(Activity a, int label, String value) {
        // The value is matched against the popup grid's adapter items with equals, and the first
        // equal item is clicked. A missing value fails the test, so an unfiltered list is never
        // checked by mistake.
        click(a.findViewById(label));
        AdapterView<?> gv = popup().getContentView().findViewById(R.id.gv_GridView);
        for (int i = 0; i < gv.getCount(); i++) {
            if (value.equals(gv.getAdapter().getItem(i))) {
                gv.performItemClick(null, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no filter value " + value);
    }

    private static PopupWindow popup() {
        // Robolectric records the most recently shown popup on the application shadow and gives
        // null when none has been shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * The target is named by class string because it lives in the other module. Every product
     * checked here shares one production date and type 2.
     */
    private static void assertUrgentOrder(Intent i, String prod, int num) {
        assertEquals("com.app.retaler_module_a.ui.activity.activity.makeOrderActivity", i.getComponent().getClassName());
        assertEquals(prod, i.getStringExtra("prod_id"));
        assertEquals(num, i.getIntExtra("prod_num", 0));
        assertEquals("2024-05-01", i.getStringExtra("prod_date"));
        assertEquals(2, i.getIntExtra("type", 0));
    }

    private static List<String> history(Activity a) {
        List<String> l = new ArrayList<>();
        Adapter h = ((AdapterView<?>) a.findViewById(R.id.gv_history)).getAdapter();
        // Items are read in adapter order, and a grid with no adapter yet counts as empty.
        for (int i = 0; h != null && i < h.getCount(); i++) l.add((String) h.getItem(i));
        return l;
    }

    /** The quantity of that cart line in the stand-in (0 if none). */
    private static int cartNum(String reseller, String prod) {
        // Fetches every cart line from get_cart and returns num of the first line whose reseller
        // and product match as strings.
        for (Object o : call(false, "retailer", "get_cart", null).getJSONArray("data")) {
            JSONObject c = (JSONObject) o;
            if (reseller.equals(c.getString("reseller_id")) && prod.equals(c.getString("prod_id"))) return c.getIntValue("num");
        }
        return 0;
    }

}
