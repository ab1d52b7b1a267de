/*
 * Drives the retailer's coupon, flash-sale and discount-package screens through Robolectric from
 * the home screen, checking list contents, per-row state after rows are reused, and the quantity
 * limits. Claiming a coupon, buying a flash-sale item or choosing a package each starts the
 * confirm-order screen. confirmOrder checks that intent, and order reads its draft from the
 * backend by the predata id. One test submits the claimed coupons' order and then checks that the
 * used-coupon count rose.
 */
package com.app.retailer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.app.retaler_module_a.ui.activity.HomeActivity;
import com.app.retaler_module_a.ui.activity.activity.makeOrderActivity;
import com.app.retaler_module_a.ui.activity.activity.makeOrderPayActivity;
import com.app.retaler_module_b.ui.activity.commodity.CommodityListActivity;
import com.app.retaler_module_b.ui.activity.coupon.ExgratiaSuitActivity;
import com.app.retaler_module_b.ui.activity.coupon.MyCouponsActivity;
import com.app.retaler_module_b.ui.activity.coupon.PlatformCouponsActivity;
import com.app.retaler_module_b.ui.activity.coupon.PlatformSpikeActivity;
import com.app.retalier_module_b.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My coupons, claiming a platform coupon, the flash sale and discount packages, run from the home screen. */
public class CouponsTest extends AppTestBase {

    /**
     * Taps the title bar's third child, which opens the filter popup on My Coupons and My Coupons
     * itself from Platform Coupons.
     */
    private static void rightText(android.app.Activity a) {
        click(((ViewGroup) a.findViewById(R.id.titleBar)).getChildAt(2));
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Reads a tab label. Its number is the count for that coupon state.
     */
    private static String tab(MyCouponsActivity a, int i) {
        return ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(i).getText().toString();
    }

    /** The started confirm-order intent: its predata is a draft of the stand-in. */
    private static Intent confirmOrder() {
        // Asserts that the next started screen is order confirmation and returns its intent, so
        // tests can read predata or start it.
        Intent i = nextIntent();
        assertEquals(makeOrderActivity.class.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Checks the three state tabs, a merchant coupon's fields, a reused row after switching tabs,
     * the platform-only filter, and the product list that "去使用" opens.
     */
    @Test
    public void myCouponsTabsFilterAndUse() {
        HomeActivity home = signIn("retailer1", "123456");
        click(home.findViewById(R.id.lay_mine));
        click(home.findViewById(R.id.lay_coupon));
        MyCouponsActivity a = next(MyCouponsActivity.class);
        assertEquals("待使用（3)", tab(a, 0));
        assertEquals("已使用（1)", tab(a, 1));
        assertEquals("已过期（1)", tab(a, 2));
        ListView lv = a.findViewById(R.id.lv_list);
        assertEquals(3, lv.getCount());
        View merchant = row(lv, R.id.tv_name, "城南满500减20");
        assertEquals("商家券", text(merchant, R.id.tv_name_title));
        assertEquals("城南汽配商行", text(merchant, R.id.tv_business));
        assertEquals("满500元可用", text(merchant, R.id.tv_introduce));
        assertEquals("2024.01.01-2099.12.31", text(merchant, R.id.tv_time));
        click(a.findViewById(R.id.iv_selectType)); // the other sort order reloads page 1
        assertEquals(3, lv.getCount());
        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // settle lets the tab's reload finish before its rows are read.
        settle();
        View expired = row(lv, R.id.tv_name, "春季促销券");
        assertEquals("已过期", text(expired, R.id.tv_btnuse));
        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(0).select();
        settle();
        TextView use = lv.getAdapter().getView(0, expired, lv).findViewById(R.id.tv_btnuse); // a recycled grey row
        assertEquals("去使用", use.getText().toString());
        // A row that was grey in the expired tab must get its normal colour back when reused for a
        // usable coupon.
        assertNotEquals(a.getColor(R.color.color_B5B5B5), use.getCurrentTextColor());
        // platform coupons only; "去使用" opens the products that coupon applies to
        rightText(a);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_platform_coupons));
        // The platform filter shows 1 usable and 0 used coupons.
        assertEquals("待使用（1)", tab(a, 0));
        assertEquals("已使用（0)", tab(a, 1));
        assertEquals(1, lv.getCount());
        click(row(lv, R.id.tv_name_title, "平台券").findViewById(R.id.ll_to_use2));
        Intent i = nextIntent();
        // The coupon's id and reseller go to the product list, which then shows one product.
        assertEquals("405", i.getStringExtra("coupon_id"));
        assertEquals("1", i.getStringExtra("reseller_id"));
        CommodityListActivity list = start(CommodityListActivity.class, i);
        RecyclerView rv = list.findViewById(R.id.rv_recyclerView);
        assertEquals(1, rv.getAdapter().getItemCount());
        row(rv, R.id.tv_name, "RS02 225/45R18");
    }

    /**
     * With the backend failing, each pull-up at the end must send a new request and show its own
     * toast, so the count rises by 2 and not 1.
     */
    @Test
    public void myCouponsLoadMoreAsksAgainAfterAnError() {
        HomeActivity home = signIn("retailer1", "123456");
        click(home.findViewById(R.id.lay_mine));
        click(home.findViewById(R.id.lay_coupon));
        MyCouponsActivity a = next(MyCouponsActivity.class);
        // server.failing makes the requests fail from here on.
        server.failing = true;
        int n = ShadowToast.shownToastCount();
        pullUpAtEnd(a.findViewById(R.id.refreshLayout));
        pullUpAtEnd(a.findViewById(R.id.refreshLayout)); // asks again
        assertEquals(n + 2, ShadowToast.shownToastCount());
    }

    /**
     * Checks that a not-started or unlisted coupon cannot be claimed, that claims are capped at 2,
     * and that ordering with both moves them to the used tab.
     */
    @Test
    public void claimPlatformCouponOrderItThenItShowsUnderUsed() {
        click(signIn("retailer1", "123456").findViewById(R.id.tv_home_coupons));
        PlatformCouponsActivity a = next(PlatformCouponsActivity.class);
        ListView lv = a.findViewById(R.id.lv_list);
        assertEquals(4, lv.getCount());
        View notStarted = row(lv, R.id.tv_name, "平台秒杀券");
        assertEquals("未开始", text(notStarted, R.id.tv_operation));
        assertEquals("秒杀 | 1月1日 10:00:00", text(notStarted, R.id.tv_start_time));
        click(notStarted.findViewById(R.id.ll_layout));
        // Tapping a coupon that has not started yet explains why in a dialog, not a claim.
        assertEquals("该商品还未开始", text(dialog().getWindow().getDecorView(), R.id.tv_introduce));
        click(notStarted.findViewById(R.id.tv_rule)); // its rule opened, then the list reuses the row
        // Reusing the row whose rule was expanded must collapse the rule text again.
        assertEquals(View.GONE, lv.getAdapter().getView(0, notStarted, lv).findViewById(R.id.tv_rule_introduce).getVisibility());
        click(row(lv, R.id.tv_name, "NC7").findViewById(R.id.ll_layout));
        assertEquals("您的经销商未上架该商品,无法领取此优惠券", text(dialog().getWindow().getDecorView(), R.id.tv_introduce));
        // claim two (the most each retailer may), then use them at once
        View nc5 = row(lv, R.id.tv_name, "NC5");
        assertEquals("领取", text(nc5, R.id.tv_operation));
        click(nc5.findViewById(R.id.ll_layout));
        Dialog d = dialog();
        assertEquals("可领取多张优惠券（不超过2张）", ((TextView) d.findViewById(R.id.tv_introduce)).getText().toString());
        // Three taps on + still leave 2, the cap the dialog states.
        for (int n = 0; n < 3; n++) click(d.findViewById(R.id.tv_add));
        assertEquals("2", ((TextView) d.findViewById(R.id.tv_number)).getText().toString());
        click(d.findViewById(R.id.tv_confirm));
        d = dialog();
        assertEquals("领取成功", ((TextView) d.findViewById(R.id.tv_titile)).getText().toString());
        click(d.findViewById(R.id.tv_confirm));
        // Confirming the success dialog starts order confirmation with a draft for 2 of that
        // product.
        Intent i = confirmOrder();
        JSONObject draft = order(i.getStringExtra("predata"));
        assertEquals(2, draft.getJSONArray("prod_detail").getJSONObject(0).getIntValue("num"));
        // The draft's real price equals 770 less 80, i.e. 690.
        assertEquals(770 - 80, draft.getIntValue("real_price"));
        makeOrderActivity mo = start(makeOrderActivity.class, i);
        click(mo.findViewById(R.id.btn_sumbit));
        next(makeOrderPayActivity.class);
        rightText(a);
        MyCouponsActivity mine = next(MyCouponsActivity.class);
        // Pending stays at 3 while used rises from 1 to 3, by the two coupons just claimed and
        // used.
        assertEquals("待使用（3)", tab(mine, 0));
        assertEquals("已使用（3)", tab(mine, 1));
        ((TabLayout) mine.findViewById(R.id.tab_layout)).getTabAt(1).select();
        settle();
        assertEquals("已使用", text(row((ListView) mine.findViewById(R.id.lv_list), R.id.tv_name, "平台券 NC5"), R.id.tv_btnuse));
    }

    /**
     * Checks the flash-sale venue, the per-item limit of 4 on quantity, and that a second purchase
     * going past the limit is refused.
     */
    @Test
    public void flashSaleBuyWithinLimit() {
        click(signIn("retailer1", "123456").findViewById(R.id.tv_home_spike));
        PlatformSpikeActivity a = next(PlatformSpikeActivity.class);
        assertEquals("秒杀会场将在 2099-12-31 23:59:59 后关闭", text(a, R.id.tv_spike_time));
        RecyclerView rv = a.findViewById(R.id.id_recycler_view);
        assertEquals(2, rv.getAdapter().getItemCount()); // the ended sale is not listed
        View r = row(rv, R.id.tv_name, "NC5 195/65R15");
        assertEquals("限购4件", text(r, R.id.tv_purchase_restrictions));
        assertEquals("¥ 299", text(r, R.id.tv_price));
        assertEquals("350", text(r, R.id.tv_old_price));
        for (int n = 0; n < 5; n++) click(r.findViewById(R.id.iv_add));
        // Five taps on + stop at the limit of 4.
        assertEquals("4", text(r, R.id.tv_number));
        // The − tap brings the quantity to 3, so the draft below costs 3 × 299 = 897.
        click(r.findViewById(R.id.iv_reduce));
        click(r.findViewById(R.id.tv_add_car));
        Intent i = confirmOrder();
        assertEquals(897, order(i.getStringExtra("predata")).getIntValue("real_price"));
        click(start(makeOrderActivity.class, i).findViewById(R.id.btn_sumbit));
        next(makeOrderPayActivity.class);
        // 3 bought: 3 more would pass the limit of 4
        click(r.findViewById(R.id.tv_add_car));
        // After 3 are bought, another 3 would make 6, past the limit of 4, so no draft is made and
        // no screen starts.
        assertEquals("超过限购数量（4）", toast());
        assertEquals(null, nextIntent());
    }

    /**
     * Checks that packages are listed for resellers 1, 2 and 3, that each row keeps its own
     * quantity when rebound, and that a chosen package quantity reaches the draft.
     */
    @Test
    public void discountPackageToConfirmOrder() {
        click(signIn("retailer1", "123456").findViewById(R.id.tv_home_suit));
        Intent start = nextIntent();
        // The home screen passes the resellers as one comma-separated string.
        assertEquals("1,2,3", start.getStringExtra("reseller_id"));
        ExgratiaSuitActivity a = start(ExgratiaSuitActivity.class, start);
        RecyclerView rv = a.findViewById(R.id.rv_list);
        assertEquals(2, rv.getAdapter().getItemCount()); // the package off the shelf is not listed
        // a row that the list recycles for the other package shows that package's own quantity
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(0);
        View bar = (View) h.itemView.findViewById(R.id.iv_add).getParent(); // the products' rows hold a tv_number too
        click(bar.findViewById(R.id.iv_add));
        assertEquals("2", text(bar, R.id.tv_number));
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter()).bindViewHolder(h, 1);
        // After rebinding to position 1, the reused bar shows that package's quantity of 1, not
        // the 2 set for position 0.
        assertEquals("1", text(bar, R.id.tv_number));
        View r = row(rv, 1);
        assertEquals("城南混搭套装", text(r, R.id.tv_name));
        assertEquals("¥ 1250", text(r, R.id.tv_price));
        ListView prods = r.findViewById(R.id.nlv_list);
        assertEquals(2, prods.getCount());
        // getView builds the second product row with no view to reuse.
        View p = prods.getAdapter().getView(1, null, prods);
        assertEquals("驰远 CY3 185/65R15 88H", text(p, R.id.tv_product_name));
        assertEquals("CY3-1856515", text(p, R.id.tv_product_model));
        // Each package contains 2 of this product.
        assertEquals("X 2", text(p, R.id.tv_number));
        for (int n = 0; n < 3; n++) click(r.findViewById(R.id.iv_add));
        // Three taps on + leave the quantity at 2.
        assertEquals("2", text(r, R.id.tv_number));
        click(r.findViewById(R.id.iv_shopping_cart));
        JSONObject draft = order(confirmOrder().getStringExtra("predata"));
        // Two packages at ¥1250 each give 2500.
        assertEquals(2500, draft.getIntValue("real_price"));
        // The second product's quantity is 2 per package × 2 packages = 4.
        assertEquals(4, draft.getJSONArray("prod_detail").getJSONObject(1).getIntValue("num"));
    }
}
