package com.app.retailer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.app.retaler_module_b.ui.activity.first.ActivityBulletinActivity;
import com.app.retaler_module_b.ui.activity.first.ActivityDetailsActivity;
import com.app.retaler_module_b.ui.activity.first.MessageListActivity;
import com.app.retaler_module_b.ui.activity.first.MessageOrderListActivity;
import com.app.retalier_core.net.interceptors.HeaderInterceptor;
import com.app.retalier_module_b.R;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Bulletins, articles, my messages and order messages, run from the home screen against the stand-in. */
public class MessagesTest extends AppTestBase {

    @Test
    public void bulletinsShowTypeTabsAndLoadMore() {
        click(signIn("retailer1", "123456").findViewById(R.id.tv_bulletin));
        ActivityBulletinActivity a = next(ActivityBulletinActivity.class);
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("行业资讯", tabs.getTabAt(1).getText().toString());
        ListView lv = a.findViewById(R.id.lv_list);
        assertEquals(10, lv.getCount());
        assertEquals("平台秒杀会场上线", rowText(lv, 0, R.id.tv_title));
        ((SmartRefreshLayout) a.findViewById(R.id.refreshLayout)).autoLoadMore();
        settle();
        assertEquals(11, lv.getCount());
        assertEquals("第1期周末特惠", rowText(lv, 10, R.id.tv_title));
        tabs.getTabAt(1).select();
        settle();
        assertEquals(1, lv.getCount());
        assertEquals("夏季轮胎保养提示", rowText(lv, 0, R.id.tv_title));
    }

    @Test
    public void articleShowsHeaderTextAndPicture() {
        ActivityBulletinActivity list = start(ActivityBulletinActivity.class, null);
        ListView lv = list.findViewById(R.id.lv_list);
        click(lv.getAdapter().getView(1, null, lv).findViewById(R.id.ll_liner));
        ActivityDetailsActivity a = next(ActivityDetailsActivity.class);
        RecyclerView rv = a.findViewById(R.id.id_recycler_view);
        assertEquals(2, rv.getAdapter().getItemCount());
        View head = row(rv, 0), pic = row(rv, 1);
        assertEquals("五一轮胎促销活动", text(head, R.id.tv_title));
        assertEquals("发布人：平台运营", text(head, R.id.tv_author));
        assertEquals("2024-04-28 10:00:00", text(head, R.id.tv_time));
        assertEquals("五一期间，路之星全系轮胎满1000减50。", text(head, R.id.tv_content));
        assertEquals(View.GONE, pic.findViewById(R.id.ll_layout).getVisibility());
        assertEquals(View.VISIBLE, pic.findViewById(R.id.iv_nice).getVisibility());
        assertEquals(View.GONE, pic.findViewById(R.id.tv_content).getVisibility());
    }

    @Test
    public void unknownArticleShowsServerMessage() {
        start(ActivityDetailsActivity.class, new Intent().putExtra("article_id", "999"));
        assertEquals("文章不存在", toast());
    }

    @Test
    public void myMessagesPageRefreshAndGetMarkedRead() throws Exception {
        Activity home = signIn("retailer1", "123456");
        assertEquals(11, unread("101"));
        click(home.findViewById(R.id.lay_mine));
        click(home.findViewById(R.id.iv_my_msg_icon));
        MessageListActivity a = next(MessageListActivity.class);
        ListView lv = a.findViewById(R.id.lv_msg);
        assertEquals(10, lv.getCount());
        assertEquals("五一活动开始", rowText(lv, 0, R.id.tv_title));
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        settle();
        assertEquals(11, lv.getCount());
        assertEquals("消息通知", rowText(lv, 10, R.id.tv_title));
        assertEquals("第1期采购周报已发布。", rowText(lv, 10, R.id.tv_content));
        refresh.autoRefresh();
        settle();
        assertEquals(10, lv.getCount());
        assertEquals(0, unread("101"));
        assertEquals(2, unread(""));
    }

    @Test
    public void orderMessagesShowOrderNumbersAndGetMarkedRead() throws Exception {
        server.resellerSetSt("9001", 3);
        Activity home = signIn("retailer1", "123456");
        assertEquals(3, unread(""));
        click(home.findViewById(R.id.tv_order_msg));
        MessageOrderListActivity a = next(MessageOrderListActivity.class);
        ListView lv = a.findViewById(R.id.lv_msg);
        assertEquals(3, lv.getCount());
        assertEquals("订单已发货", rowText(lv, 0, R.id.tv_title));
        String no = rowText(lv, 0, R.id.tv_order_num);
        assertTrue(no.length() > 0 && rowText(lv, 0, R.id.tv_content).contains(no));
        assertTrue(rowText(lv, 2, R.id.tv_order_num).length() > 0);
        assertEquals(0, unread(""));
        assertEquals(11, unread("101"));
    }

    private static String rowText(ListView lv, int i, int id) {
        return text(lv.getAdapter().getView(i, null, lv), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView rv, int i) {
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, 0);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter()).bindViewHolder(h, i);
        return h.itemView;
    }

    /** Unread messages of the signed-in user in the stand-in: notices with a user filter, order notices without. */
    private int unread(String filter) throws Exception {
        int n = 0;
        for (int p = 1; ; p++) {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port()
                    + "/?c=admin&m=msg_list&filter_user_id=" + filter + "&thispage=" + p).openConnection();
            c.setRequestProperty("Cookie", HeaderInterceptor.cookie);
            try (InputStream in = c.getInputStream()) {
                JSONArray rows = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                        .getJSONObject("data").getJSONArray("data");
                if (rows.isEmpty()) return n;
                for (int i = 0; i < rows.size(); i++) n += rows.getJSONObject(i).getIntValue("is_read") == 0 ? 1 : 0;
            }
        }
    }
}
