/*
 * Robolectric tests for the launcher entry, the refusals and success of sign-in, remember-me
 * storage, the password eye toggle, the agreement page and the home tabs. Most tests fill the
 * sign-in form, click the button and read the toast or the next screen. AccountManager and SPUtil
 * hold the signed-in user and the remembered name across screens. Two tests recreate HomeActivity,
 * or start it with an extra, and check that exactly one tab body shows.
 */
package com.app.retailer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.app.retaler_module_a.R;
import com.app.retaler_module_a.ui.activity.HomeActivity;
import com.app.retaler_module_a.ui.activity.activity.AgreeActivity;
import com.app.retaler_module_a.ui.activity.activity.sign.SignInActivity;
import com.app.retalier_core.app.user.AccountManager;
import com.app.retalier_core.net.interceptors.HeaderInterceptor;
import com.app.retalier_core.util.sharedpreferences.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

/** Issue 2: start, sign in, the agreement and the home tabs. */
public class SignInHomeTest extends AppTestBase {

    /**
     * Starting the launcher activity already opens a session, seen as the PHPSESSID cookie the
     * header interceptor keeps.
     */
    @Test
    public void launcherIsSignInAndTakesASession() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SignInActivity.class.getName(), launch.getComponent().getClassName());
        SignInActivity a = start(SignInActivity.class, launch);
        assertTrue(a.findViewById(R.id.btn_login).isShown());
        assertTrue(HeaderInterceptor.cookie.startsWith("PHPSESSID="));
    }

    /**
     * The refusals come in this order: agreement unticked, empty name, empty password, wrong
     * password, expired account. The form stays open throughout, and only the valid sign-in loads
     * user 101 with 3 linked resellers.
     */
    @Test
    public void signInRefusesThenOpensHome() {
        fill("retailer1", "123456", false);
        assertEquals("请先阅读并且同意用户协议！", toast());
        SignInActivity a = fill("", "123456", true);
        assertEquals(a.getString(R.string.sign_trip_username_null), toast());
        fill("retailer1", "", true);
        assertEquals(a.getString(R.string.sign_trip_password_null), toast());
        fill("retailer1", "wrong", true);
        assertEquals(a.getString(R.string.failure_userinfo), toast());
        fill("expired1", "123456", true);
        assertEquals(a.getString(R.string.failure_userinfo_expired), toast());
        assertFalse(a.isFinishing());

        signIn("retailer1", "123456");
        assertEquals("101", AccountManager.getUserInfo().getId());
        assertEquals(3, AccountManager.getUserInfo().getLink_reseller_list().size());
    }

    /**
     * Remember-me keeps only the name: the next screen is prefilled with it, while the password
     * field and the stored password key are both empty.
     */
    @Test
    public void rememberMeFillsTheUserNameNextTimeAndKeepsNoPassword() {
        SignInActivity a = start(SignInActivity.class, null);
        ((EditText) a.findViewById(R.id.edt_phone)).setText("retailer2");
        ((EditText) a.findViewById(R.id.edt_password)).setText("123456");
        ((CheckBox) a.findViewById(R.id.cb_agree)).setChecked(true);
        ((CheckBox) a.findViewById(R.id.ck_autologin)).setChecked(true);
        click(a.findViewById(R.id.btn_login));
        SignInActivity again = start(SignInActivity.class, null);
        assertEquals("retailer2", text(again, R.id.edt_phone));
        assertEquals("", text(again, R.id.edt_password));
        assertEquals("", SPUtil.get("signin_password", ""));
    }

    /**
     * Each tap on the eye switches between masked and plain text.
     */
    @Test
    public void eyeIconShowsAndHidesThePassword() {
        SignInActivity a = start(SignInActivity.class, null);
        EditText pwd = a.findViewById(R.id.edt_password);
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(a.findViewById(R.id.iv_showpwd));
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(a.findViewById(R.id.iv_showpwd));
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void agreementOpensFromSignIn() {
        SignInActivity a = start(SignInActivity.class, null);
        click(a.findViewById(R.id.tv_agree1));
        AgreeActivity agree = next(AgreeActivity.class);
        assertTrue(shows(agree.getWindow().getDecorView(), agree.getString(R.string.agree_content)));
    }

    /**
     * Depth-first search for a shown TextView whose whole text equals s. Any TextView, EditText
     * included, ends its own branch.
     */
    private static boolean shows(View v, String s) {
        if (v instanceof android.widget.TextView) {
            return v.isShown() && ((android.widget.TextView) v).getText().toString().equals(s);
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            if (shows(((android.view.ViewGroup) v).getChildAt(i), s)) return true;
        }
        return false;
    }

    @Test
    public void homeTabsShowCartAndMine() {
        HomeActivity home = signIn("retailer1", "123456");
        assertTrue(home.findViewById(R.id.tv_search) != null && home.findViewById(R.id.tv_search).isShown());

        click(home.findViewById(R.id.lay_shopcart));
        RecyclerView cart = home.findViewById(R.id.recyclew_shop);
        // Measuring and laying out the list at 1080 by 4000 gives it a size before its rows are
        // counted.
        cart.measure(0, 0);
        cart.layout(0, 0, 1080, 4000);
        // two resellers' headers, each with its one line
        assertEquals(4, cart.getAdapter().getItemCount());

        // The mine tab shows the user name, 3 coupons and the credit. The all tab passes every
        // linked reseller joined as "1,2,3", and the order tab opens type 0.
        click(home.findViewById(R.id.lay_mine));
        assertEquals("retailer1", text(home, R.id.tv_username));
        assertEquals("3", text(home, R.id.tv_coupon));
        assertEquals("46920", text(home, R.id.tv_credit));
        assertTrue(home.findViewById(R.id.tv_msg_payout).getVisibility() == View.VISIBLE);

        click(home.findViewById(R.id.lay_index));
        assertTrue(home.findViewById(R.id.tv_search).isShown());
        click(home.findViewById(R.id.lay_all));
        Intent all = nextIntent();
        assertEquals("com.app.retaler_module_b.ui.activity.commodity.CommodityListActivity", all.getComponent().getClassName());
        assertEquals("1,2,3", all.getStringExtra("reseller_id"));
        click(home.findViewById(R.id.lay_order));
        assertEquals(0, nextIntent().getIntExtra("type", -1));
    }

    /** The tab bodies on screen. */
    private static int bodiesShown(HomeActivity home) {
        android.view.ViewGroup body = home.findViewById(R.id.lay_body);
        int n = 0;
        for (int i = 0; i < body.getChildCount(); i++) if (body.getChildAt(i).getVisibility() == View.VISIBLE) n++;
        return n;
    }

    /**
     * After recreation with the cart tab picked, only one body may show, and picking cart again
     * must not make a second appear.
     */
    @Test
    public void recreatedHomeShowsOneTabBody() {
        signIn("retailer1", "123456");
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        click(c.get().findViewById(R.id.lay_shopcart));
        c.recreate(); // e.g. turned
        settle();
        assertEquals(1, bodiesShown(c.get()));
        click(c.get().findViewById(R.id.lay_shopcart));
        assertEquals(1, bodiesShown(c.get()));
        assertTrue(c.get().findViewById(R.id.recyclew_shop).isShown());
    }

    /**
     * switchNumber 2 selects the cart tab at start.
     */
    @Test
    public void switchNumberOpensTheCartTab() {
        signIn("retailer1", "123456");
        HomeActivity home = start(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("switchNumber", 2));
        assertTrue(home.findViewById(R.id.recyclew_shop).isShown());
    }
}
