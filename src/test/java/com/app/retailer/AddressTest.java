/*
 * Tests the address screens against the per-test server: the list and its default marker, adding
 * with the region picker, editing and deleting, picking an address for an order, the urgent-order
 * warehouse dialog, and the region worker on its own. Assertions check both what the screens show
 * and what the server stores; stored reads the server side back through the app's own client. Rows
 * are found by laying out the RecyclerView and matching the exact consignee name.
 */
package com.app.retailer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.app.retaler_module_a.R;
import com.app.retaler_module_a.adapter.AddressProcessor;
import com.app.retaler_module_a.ui.activity.HomeActivity;
import com.app.retaler_module_a.ui.activity.activity.AddrActivity;
import com.app.retaler_module_a.ui.activity.activity.AddrUpdateActivity;
import com.app.retaler_module_a.ui.activity.activity.makeOrderActivity;
import com.app.retaler_module_a.ui.activity.activity.makeOrderPayActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Addresses: list, add, edit, delete, pick for an order; the urgent-order address. */
@Config(qualifiers = "h2000dp")
public class AddressTest extends AppTestBase {

    /** The stand-in's addresses of the signed-in user, by consignee. */
    private static JSONObject stored(String cname) {
        // The server nests the rows under data.data; this returns the first row with a matching
        // cname, or null, which tests use to prove a row was never saved or was deleted.
        for (Object o : call(false, "retailer", "addr_list", null).getJSONObject("data").getJSONArray("data")) {
            if (((JSONObject) o).getString("cname").equals(cname)) return (JSONObject) o;
        }
        return null;
    }

    /**
     * Signs in and goes through the mine tab to the address list.
     */
    private static AddrActivity addresses() {
        HomeActivity home = signIn("retailer1", "123456");
        click(home.findViewById(R.id.lay_mine));
        click(home.findViewById(R.id.lay_address));
        return next(AddrActivity.class);
    }

    private static RecyclerView list(AddrActivity a) {
        RecyclerView rv = a.findViewById(R.id.recycler_addr);
        // measure(0, 0) passes UNSPECIFIED specs, and the fixed layout makes the RecyclerView
        // attach rows; without a layout getChildCount would be zero.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv;
    }

    private static View row(AddrActivity a, String name) {
        RecyclerView rv = list(a);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // The name must match exactly, unlike the base-class row helper, which uses contains.
            if (((TextView) rv.getChildAt(i).findViewById(R.id.tv_addr_name)).getText().toString().equals(name)) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    private static String info(View row) {
        return ((TextView) row.findViewById(R.id.tv_addr_info)).getText().toString();
    }

    private static boolean isDefault(View row) {
        // Only the default row shows this marker icon.
        return row.findViewById(R.id.iv_addr_default).getVisibility() == View.VISIBLE;
    }

    /** Taps a name in the region picker once the picker's worker has listed it. */
    private static void choose(Dialog d, String name) throws InterruptedException {
        ListView lv = d.findViewById(R.id.lv_picker);
        // Retries for up to 5 seconds, idling the main looper so lists posted by the worker reach
        // the adapter, with a 20 ms sleep between passes.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < lv.getCount(); i++) {
                if (name.equals(lv.getItemAtPosition(i))) {
                    // The view argument is null, so the picker gets the position alone.
                    lv.performItemClick(null, i, i);
                    return;
                }
            }
        }
        throw new AssertionError("not listed: " + name);
    }

    @Test
    public void listShowsRegionNamesAndDefault() {
        AddrActivity a = addresses();
        assertEquals("收货地址", text(a, R.id.toolbar_title));
        assertEquals(2, list(a).getAdapter().getItemCount());
        View r = row(a, "张城东");
        assertEquals("13800000001", ((TextView) r.findViewById(R.id.tv_addr_phone)).getText().toString());
        // The info line joins province, city, district and street with no separator.
        assertEquals("上海市上海市浦东新区张江路100号", info(r));
        assertTrue(isDefault(r));
        assertEquals("上海市上海市徐汇区漕溪北路200号", info(row(a, "李店长")));
        assertTrue(!isDefault(row(a, "李店长")));
    }

    @Test
    public void addAddressWithPickedRegionRefusingEmptyFields() throws Exception {
        AddrActivity a = addresses();
        click(a.findViewById(R.id.btn_new_addr));
        AddrUpdateActivity u = next(AddrUpdateActivity.class);
        assertEquals("新增收货地址", text(u, R.id.toolbar_title));
        assertEquals(View.GONE, u.findViewById(R.id.btn_del_addr).getVisibility());
        ((EditText) u.findViewById(R.id.et_addr_name)).setText("赵新");
        ((EditText) u.findViewById(R.id.et_addr_phone)).setText("13700000009");
        click(u.findViewById(R.id.tv_save_addr));
        // The save is refused once with the street empty, and again below with no region, and
        // nothing reaches the server.
        assertEquals("请填写完整信息！", toast());
        ((EditText) u.findViewById(R.id.et_addr_info)).setText("中山路1号");
        click(u.findViewById(R.id.tv_save_addr)); // no region picked yet
        assertEquals("请填写完整信息！", toast());
        assertEquals(null, stored("赵新"));

        click(u.findViewById(R.id.lay_addr_city));
        Dialog d = ShadowDialog.getLatestDialog();
        choose(d, "江苏省");
        choose(d, "南京市");
        choose(d, "鼓楼区");
        // Picking the district closes the dialog and shows the three names joined by commas.
        assertTrue(!d.isShowing());
        assertEquals("江苏省,南京市,鼓楼区", text(u, R.id.tv_addr_city));
        ((Switch) u.findViewById(R.id.sw_addr_default)).setChecked(true);
        click(u.findViewById(R.id.tv_save_addr));
        assertEquals("添加成功！", toast());
        assertTrue(u.isFinishing());

        assertEquals(3, list(a).getAdapter().getItemCount());
        assertEquals("江苏省南京市鼓楼区中山路1号", info(row(a, "赵新")));
        // Saving with the switch on moves the default: the new row gets the marker and the earlier
        // default loses it.
        assertTrue(isDefault(row(a, "赵新")) && !isDefault(row(a, "张城东")));
        JSONObject s = stored("赵新");
        // The server stores the region as comma-joined ids, not names.
        assertEquals("6,7,9", s.getString("city"));
        assertEquals("13700000009", s.getString("phone"));
    }

    @Test
    public void regionWorkerBuiltByNameAloneListsTheProvinces() throws InterruptedException {
        final Object[] got = new Object[1];
        // The callback stores the message object and returns true once it is non-null, marking the
        // message handled.
        final AddressProcessor p = new AddressProcessor("address").setUiHandler(new Handler(Looper.getMainLooper(), m -> (got[0] = m.obj) != null));
        p.start();
        // startProcess runs on the worker's own looper; with null and 0 it must post a non-empty
        // list through the UI handler.
        new Handler(p.getLooper()).post(() -> p.startProcess(null, 0));
        for (long end = System.currentTimeMillis() + 5000; got[0] == null && System.currentTimeMillis() < end; Thread.sleep(20))
            shadowOf(Looper.getMainLooper()).idle();
        // The HandlerThread quits before the assert, so it stops even when the wait timed out.
        p.quit();
        assertTrue(got[0] != null && !((List<?>) got[0]).isEmpty());
    }

    @Test
    public void editKeepsRegionAndMakesDefaultThenDelete() {
        AddrActivity a = addresses();
        click(row(a, "李店长"));
        AddrUpdateActivity u = next(AddrUpdateActivity.class);
        assertEquals("编辑收货地址", text(u, R.id.toolbar_title));
        // Only the street is loaded into a text field; the stored region is kept, as the later
        // city check confirms.
        assertEquals("漕溪北路200号", text(u, R.id.et_addr_info));
        ((EditText) u.findViewById(R.id.et_addr_name)).setText("李经理");
        ((Switch) u.findViewById(R.id.sw_addr_default)).setChecked(true);
        click(u.findViewById(R.id.tv_save_addr));
        assertEquals("修改成功！", toast());

        assertEquals("上海市上海市徐汇区漕溪北路200号", info(row(a, "李经理")));
        assertTrue(isDefault(row(a, "李经理")) && !isDefault(row(a, "张城东")));
        assertEquals("1,2,4", stored("李经理").getString("city"));
        // is_default read back as 0 shows the server cleared the old default, not only the screen.
        assertEquals(0, stored("张城东").getIntValue("is_default"));

        // The edit icon also opens AddrUpdateActivity, whose delete button is used here.
        click(row(a, "张城东").findViewById(R.id.iv_addr_update));
        u = next(AddrUpdateActivity.class);
        click(u.findViewById(R.id.btn_del_addr));
        assertEquals("删除成功！", toast());
        // One of the two starting rows is gone, leaving 1.
        assertEquals(1, list(a).getAdapter().getItemCount());
        assertEquals(null, stored("张城东"));
    }

    @Test
    public void pickedAddressGoesOnTheOrder() {
        signIn("retailer1", "123456");
        // pre_order answers with the pending order's id in data, and makeOrderActivity reads it
        // from the predata extra.
        String id = call(true, "retailer", "pre_order", "{\"prod\":[{\"prod_id\":\"1001\",\"num\":1}],\"reseller_id\":\"1\"}").getString("data");
        makeOrderActivity mo = start(makeOrderActivity.class, new Intent().putExtra("predata", id));
        // The order screen starts with the default address.
        assertEquals("张城东", text(mo, R.id.tv_username));

        click(mo.findViewById(R.id.lay_select_address));
        AddrActivity a = next(AddrActivity.class);
        // Opened from the order screen, a row tap returns that address and finishes the list
        // instead of opening the editor.
        click(row(a, "李店长"));
        assertTrue(a.isFinishing());
        assertEquals("李店长", text(mo, R.id.tv_username));
        assertEquals("13900000001", text(mo, R.id.tv_phone));
        assertEquals("上海市上海市徐汇区漕溪北路200号", text(mo, R.id.tv_address));

        click(mo.findViewById(R.id.btn_sumbit));
        next(makeOrderPayActivity.class);
        JSONObject order = order(id);
        // The server's order holds the chosen address's id and its consignee as the first detail
        // entry.
        assertEquals("202", order.getString("add_id"));
        assertEquals("李店长", order.getJSONArray("addr_detail").getString(0));
    }

    @Test
    public void urgentOrderAddressShowsWarehouse() {
        HomeActivity home = signIn("retailer1", "123456");
        click(home.findViewById(R.id.lay_mine));
        click(home.findViewById(R.id.lay_emaaddress));
        // This mine-tab item opens a dialog, not an activity, so it is read from ShadowDialog.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("编号：SH01", ((TextView) d.findViewById(R.id.tv_code_address)).getText().toString());
        assertEquals("地址：上海市嘉定区仓储路88号", ((TextView) d.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("联系人：李仓管", ((TextView) d.findViewById(R.id.tv_contact_address)).getText().toString());
        assertEquals("联系电话：021-69990000", ((TextView) d.findViewById(R.id.tv_contactphone_address)).getText().toString());
    }
}
