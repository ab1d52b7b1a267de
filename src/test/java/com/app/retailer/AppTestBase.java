package com.app.retailer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.retaler_module_a.R;
import com.app.retaler_module_a.ui.activity.HomeActivity;
import com.app.retaler_module_a.ui.activity.activity.sign.SignInActivity;
import com.app.retalier_core.app.user.AccountManager;
import com.app.retalier_core.net.RestClient;
import com.app.retalier_core.net.RestClientBuilder;
import com.app.retalier_core.net.callback.ISuccess;
import com.app.retalier_core.net.interceptors.HeaderInterceptor;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import okhttp3.OkHttpClient;
import server.StubServer;

/** Starts a fresh backend stand-in for each test, points the app's host setting at it, and waits for answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        System.setProperty("api.host", "http://127.0.0.1:" + server.port() + "/");
        HeaderInterceptor.cookie = null;
        try { // the signed-in user is a process-wide singleton: each test starts signed out
            for (String name : new String[] {"sUser", "sSaved"}) {
                Field f = AccountManager.class.getDeclaredField(name);
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("api.host");
    }

    /** Runs the main looper until no request is in flight and nothing is left to run. */
    protected static void settle() {
        try {
            Field f = RestClient.class.getDeclaredField("CLIENT");
            f.setAccessible(true);
            okhttp3.Dispatcher d = ((OkHttpClient) f.get(null)).dispatcher();
            long end = System.currentTimeMillis() + 10000;
            int quiet = 0;
            while (quiet < 3 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                quiet = d.runningCallsCount() == 0 && d.queuedCallsCount() == 0 ? quiet + 1 : 0;
                Thread.sleep(20);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = intent == null ? Robolectric.buildActivity(cls) : Robolectric.buildActivity(cls, intent);
        T a = c.setup().get();
        settle();
        return a;
    }

    /** The next activity the app started (by Intent or route), built and shown. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Class<T> cls) {
        Intent i = nextIntent();
        while (i != null && !cls.getName().equals(i.getComponent().getClassName())) {
            i = nextIntent();
        }
        if (i == null) {
            throw new AssertionError("not started: " + cls.getSimpleName());
        }
        return start(cls, i);
    }

    /** Fills the app's own sign-in screen and taps 登录. */
    protected static SignInActivity fill(String user, String pwd, boolean agree) {
        SignInActivity a = start(SignInActivity.class, null);
        ((EditText) a.findViewById(R.id.edt_phone)).setText(user);
        ((EditText) a.findViewById(R.id.edt_password)).setText(pwd);
        ((CheckBox) a.findViewById(R.id.cb_agree)).setChecked(agree);
        click(a.findViewById(R.id.btn_login));
        return a;
    }

    /** Signs in through the app's own sign-in screen and returns the home screen it opens. */
    protected static HomeActivity signIn(String user, String pwd) {
        fill(user, pwd, true);
        return next(HomeActivity.class);
    }

    /** One call through the app's own client (GET when post is false, raw keys in the query): setup and stand-in state. */
    protected static JSONObject call(boolean post, String c, String m, String raw) {
        final String[] out = new String[1];
        RestClientBuilder b = RestClient.builder().url(c, m).raw(raw).success(new ISuccess() {
            @Override
            public void onSuccess(String response) {
                out[0] = response;
            }
        });
        if (post) b.build().post(); else b.build().get();
        settle();
        return JSON.parseObject(out[0]);
    }

    /** An order as the stand-in holds it. */
    protected static JSONObject order(String id) {
        return call(false, "order", "order_detail", "{\"order_id\":\"" + id + "\"}").getJSONObject("data");
    }

    /** The next intent the app started an activity with, or null. */
    protected static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static void click(View v) {
        v.performClick();
        settle();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Row i of the list, bound by its adapter as the list binds a row that it shows. */
    @SuppressWarnings("unchecked")
    protected static View row(RecyclerView rv, int i) {
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(i));
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter()).bindViewHolder(h, i);
        return h.itemView;
    }

    /** The shown row whose text view id shows this text. */
    protected static View row(RecyclerView rv, int id, String s) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(id);
            if (t != null && t.getText().toString().contains(s)) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + s);
    }

    /** Row i of the list, as its adapter makes it. */
    protected static View row(ListView lv, int i) {
        return lv.getAdapter().getView(i, null, lv);
    }

    /** The row whose text view id shows this text. */
    protected static View row(ListView lv, int id, String s) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View v = row(lv, i);
            if (text(v, id).contains(s)) return v;
        }
        throw new AssertionError("no row " + s);
    }

    /** Scrolls the list inside the pull layout to its end and pulls up there. */
    protected static void pullUpAtEnd(ViewGroup layout) {
        View list = layout.getChildAt(0);
        if (list instanceof ListView) ((ListView) list).setSelection(((ListView) list).getCount() - 1);
        else list.scrollBy(0, 100000);
        settle();
        drag(layout, -400);
    }

    /** A slow finger drag on the view (dy > 0 pulls down), too slow to fling. */
    protected static void drag(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        float y = dy > 0 ? 100 : 100 - dy;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10000, MotionEvent.ACTION_MOVE, 200, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20000, MotionEvent.ACTION_UP, 200, y + dy, 0));
        settle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
