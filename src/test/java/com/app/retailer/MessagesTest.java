/*
 * Drives the message screens from a signed-in home screen and checks what they list against the
 * server's own records. The bulletin tests check the tab count and a paged load of ten rows, then
 * eleven; the message tests count unread rows before and after a list is opened, through unread.
 * The unread helper pages the admin msg_list call until a page comes back empty. The failure test
 * sets server.failing around one request and expects the identical request that follows to
 * succeed.
 */
package com.app.retailer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.app.retaler_module_b.ui.activity.first.ActivityBulletinActivity;
import com.app.retaler_module_b.ui.activity.first.ActivityDetailsActivity;
import com.app.retaler_module_b.ui.activity.first.MessageListActivity;
import com.app.retaler_module_b.ui.activity.first.MessageOrderListActivity;
import com.app.retalier_module_b.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;


/** Bulletins, articles, my messages and order messages, run from the home screen against the stand-in. */
public class MessagesTest extends AppTestBase {

    @Test
    public void bulletinsShowTypeTabsAndLoadMore() {
        // The home screen that signIn returns is used straight away, so the bulletin list is
        // reached through its home entry rather than through start().
        click(signIn("retailer1", "123456").findViewById(R.id.tv_bulletin));
        ActivityBulletinActivity a = next(ActivityBulletinActivity.class);
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("行业资讯", tabs.getTabAt(1).getText().toString());
        ListView lv = a.findViewById(R.id.lv_list);
        // A first page holds ten rows; the pull-up at the end fetches the next page, which adds a
        // single row here, giving eleven.
        assertEquals(10, lv.getCount());
        assertEquals("平台秒杀会场上线", text(row(lv, 0), R.id.tv_title));
        pullUpAtEnd(a.findViewById(R.id.refreshLayout));
        assertEquals(11, lv.getCount());
        assertEquals("第1期周末特惠", text(row(lv, 10), R.id.tv_title));
        // Selecting the second tab replaces the list instead of appending to it, so the count
        // falls from eleven to one.
        tabs.getTabAt(1).select();
        settle();
        assertEquals(1, lv.getCount());
        assertEquals("夏季轮胎保养提示", text(row(lv, 0), R.id.tv_title));
    }

    @Test
    public void articleShowsHeaderTextAndPicture() {
        ActivityBulletinActivity list = start(ActivityBulletinActivity.class, null);
        ListView lv = list.findViewById(R.id.lv_list);
        // Row 1 is built from the adapter with no recycled view, and its ll_liner is clicked; the
        // click opens the article detail.
        click(lv.getAdapter().getView(1, null, lv).findViewById(R.id.ll_liner));
        ActivityDetailsActivity a = next(ActivityDetailsActivity.class);
        RecyclerView rv = a.findViewById(R.id.id_recycler_view);
        assertEquals(2, rv.getAdapter().getItemCount());
        View head = row(rv, 0), pic = row(rv, 1);
        assertEquals("五一轮胎促销活动", text(head, R.id.tv_title));
        assertEquals("发布人：平台运营", text(head, R.id.tv_author));
        assertEquals("2024-04-28 10:00:00", text(head, R.id.tv_time));
        assertEquals("五一期间，路之星全系轮胎满1000减50。", text(head, R.id.tv_content));
        // In the picture row only the image is visible, and its layout and text parts are hidden.
        assertEquals(View.GONE, pic.findViewById(R.id.ll_layout).getVisibility());
        assertEquals(View.VISIBLE, pic.findViewById(R.id.iv_nice).getVisibility());
        assertEquals(View.GONE, pic.findViewById(R.id.tv_content).getVisibility());
    }

    @Test
    public void unknownArticleShowsServerMessage() {
        // Article id 999 has no record, so the detail screen shows the server's message as a toast
        // and lists no rows.
        start(ActivityDetailsActivity.class, new Intent().putExtra("article_id", "999"));
        assertEquals("文章不存在", toast());
    }

    @Test
    public void myMessagesPageRefreshAndGetMarkedRead() {
        Activity home = signIn("retailer1", "123456");
        // Eleven notices for user 101 are unread before the list opens and none after the refresh
        // below, while the two order notices under the empty filter stay unread.
        assertEquals(11, unread("101"));
        click(home.findViewById(R.id.lay_mine));
        click(home.findViewById(R.id.iv_my_msg_icon));
        MessageListActivity a = next(MessageListActivity.class);
        ListView lv = a.findViewById(R.id.lv_msg);
        assertEquals(10, lv.getCount());
        assertEquals("五一活动开始", text(row(lv, 0), R.id.tv_title));
        ViewGroup refresh = a.findViewById(R.id.refreshLayout);
        pullUpAtEnd(refresh);
        assertEquals(11, lv.getCount());
        assertEquals("消息通知", text(row(lv, 10), R.id.tv_title));
        assertEquals("第1期采购周报已发布。", text(row(lv, 10), R.id.tv_content));
        ((ListView) refresh.getChildAt(0)).setSelection(0);
        settle();
        drag(refresh, 400);
        assertEquals(10, lv.getCount());
        assertEquals(0, unread("101"));
        assertEquals(2, unread(""));
    }

    @Test
    public void myMessagesAskForAFailedPageAgain() {
        Activity home = signIn("retailer1", "123456");
        click(home.findViewById(R.id.lay_mine));
        click(home.findViewById(R.id.iv_my_msg_icon));
        MessageListActivity a = next(MessageListActivity.class);
        // The pull made while failing gets no rows, and the second pull must ask for that same
        // page again rather than the one after it, which the count of eleven shows.
        server.failing = true;
        pullUpAtEnd(a.findViewById(R.id.refreshLayout));
        server.failing = false;
        pullUpAtEnd(a.findViewById(R.id.refreshLayout));
        assertEquals(11, ((ListView) a.findViewById(R.id.lv_msg)).getCount());
    }

    @Test
    public void orderMessagesShowOrderNumbersAndGetMarkedRead() {
        // Order 9001 is moved to status 3 before signIn, so the count of three unread order
        // notices already covers it when it is taken.
        server.resellerSetSt("9001", 3);
        Activity home = signIn("retailer1", "123456");
        assertEquals(3, unread(""));
        click(home.findViewById(R.id.tv_order_msg));
        MessageOrderListActivity a = next(MessageOrderListActivity.class);
        ListView lv = a.findViewById(R.id.lv_msg);
        assertEquals(3, lv.getCount());
        assertEquals("订单已发货", text(row(lv, 0), R.id.tv_title));
        String no = text(row(lv, 0), R.id.tv_order_num);
        // The order number must be non-empty, so that contains cannot pass on an empty string, and
        // it must also appear inside the message body.
        assertTrue(no.length() > 0 && text(row(lv, 0), R.id.tv_content).contains(no));
        assertTrue(text(row(lv, 2), R.id.tv_order_num).length() > 0);
        // Opening the order messages marks only order notices read; the 101 notices keep their
        // eleven unread.
        assertEquals(0, unread(""));
        assertEquals(11, unread("101"));
    }

    /** Unread messages of the signed-in user in the stand-in: notices with a user filter, order notices without. */
    private static int unread(String filter) {
        // Counts rows whose is_read is 0 across every page, starting at page 1; the loop has no
        // upper bound and ends only when a page comes back empty.
        int n = 0;
        for (int p = 1; ; p++) {
            // The filter is spliced into the JSON text, so it must hold no quote characters; the
            // rows sit under data.data of the reply.
            JSONArray rows = call(false, "admin", "msg_list", "{\"filter_user_id\":\"" + filter + "\",\"thispage\":" + p + "}")
                    .getJSONObject("data").getJSONArray("data");
            if (rows.isEmpty()) return n;
            for (int i = 0; i < rows.size(); i++) n += rows.getJSONObject(i).getIntValue("is_read") == 0 ? 1 : 0;
        }
    }
}
