package com.app.retailer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.app.retaler_module_a.R;
import com.app.retaler_module_a.ui.activity.HomeActivity;
import com.app.retaler_module_a.ui.activity.activity.sign.SignInActivity;
import com.app.retalier_core.app.user.AccountManager;
import com.app.retalier_core.net.RestClient;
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

    /** Signs in through the app's own sign-in screen and returns the home screen it opens. */
    protected static HomeActivity signIn(String user, String pwd) {
        SignInActivity a = start(SignInActivity.class, null);
        ((EditText) a.findViewById(R.id.edt_phone)).setText(user);
        ((EditText) a.findViewById(R.id.edt_password)).setText(pwd);
        ((CheckBox) a.findViewById(R.id.cb_agree)).setChecked(true);
        click(a.findViewById(R.id.btn_login));
        return next(HomeActivity.class);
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

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
