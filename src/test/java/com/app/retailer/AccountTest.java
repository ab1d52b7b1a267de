/*
 * Drives the account screens under Robolectric against the per-test server from AppTestBase:
 * settings and sign-out, the update download on the about screen, avatar upload from camera and
 * gallery, three ways to change the password, and changing the bound phone. Each test clicks real
 * views, follows started intents with next, and checks toasts and view text. It also checks what
 * the server now holds, through OkHttp calls that carry the captured session cookie. The settings,
 * safety and verifyFromSafety helpers each start with a fresh sign-in, so a flow can be reopened
 * after the app sends the user back to sign-in.
 */
package com.app.retailer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.retaler_module_a.R;
import com.app.retaler_module_a.ui.activity.HomeActivity;
import com.app.retaler_module_a.ui.activity.activity.AboutActivity;
import com.app.retaler_module_a.ui.activity.activity.SettingActivity;
import com.app.retaler_module_a.ui.activity.activity.SettingSafeActivity;
import com.app.retaler_module_a.ui.activity.activity.UserAuthOption;
import com.app.retaler_module_a.ui.activity.activity.UserInfoActivity;
import com.app.retaler_module_a.ui.activity.activity.sign.ForgetPwdActivtiy;
import com.app.retaler_module_a.ui.activity.activity.sign.SignInActivity;
import com.app.retaler_module_a.ui.activity.activity.sign.VerifyActivity;
import com.app.retalier_core.app.user.AccountManager;
import com.app.retalier_core.net.interceptors.HeaderInterceptor;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AccountTest extends AppTestBase {
    /**
     * The account the server signs in and its bound phone; the password tests later assert that
     * PWD no longer works.
     */
    private static final String ME = "retailer1", PWD = "123456", MOBILE = "13800000001";

    /** FileProvider keeps its roots in a static cache, but every test has its own app dirs. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // A reflective read of the private static field, so the next FileProvider URI rebuilds its
        // roots from this test's directories.
        Field f = FileProvider.class.getDeclaredField("sCache");
        f.setAccessible(true);
        ((Map<?, ?>) f.get(null)).clear();
    }

    @Test
    public void settingsShowUserAndVersionAndSignOutEndsSession() throws Exception {
        // settings() has already signed in, so the cookie read below belongs to a live session.
        SettingActivity s = settings();
        assertEquals(ME, text(s, R.id.tv_nickname));
        assertEquals("城东轮胎服务店", text(s, R.id.tv_retailername));
        assertEquals("v2.0.0", text(s, R.id.tv_version)); // the stand-in's version 2 is above the app's 1
        assertEquals(View.VISIBLE, s.findViewById(R.id.iv_trip).getVisibility());
        // The cookie is kept so that it can be replayed after sign-out, which shows the server
        // ended the session and not only that the app forgot it.
        String cookie = HeaderInterceptor.cookie;
        assertEquals(0, call("retailer", "get_user_info", cookie, null).getIntValue("err_code"));

        // Sign-out must open SignInActivity, finish the settings screen and clear the user name
        // held by AccountManager.
        click(s.findViewById(R.id.btn_signout));
        next(SignInActivity.class);
        assertTrue(s.isFinishing());
        assertNull(AccountManager.getUserInfo().getUser_name());
        assertNotEquals(0, call("retailer", "get_user_info", cookie, null).getIntValue("err_code"));
    }

    @Test
    public void aboutDownloadsTheNewerVersionAndOpensTheInstaller() throws Exception {
        AboutActivity a = open(settings(), R.id.lay_about, AboutActivity.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_newversion_trip).getVisibility());
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Drains intents recorded during navigation, so the wait below sees only what the update
        // starts.
        while (app.getNextStartedActivity() != null) { }

        confirmUpdate(a);
        Intent[] install = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so the lambda stores the one it
        // finds in the single-slot array.
        waitFor(() -> (install[0] = app.getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The APK is handed over as a URI with the app's content authority, not as a bare file
        // path.
        assertEquals("com.app.retailer", install[0].getData().getAuthority());

        // waitFor is needed because the download and its error report run off the main thread and
        // then post back.
        server.stop(); // the download now fails
        confirmUpdate(a);
        waitFor(() -> "更新下载出错，请重试！".equals(toast()));
    }

    @Test
    public void avatarFromCameraAndGalleryIsUploadedAndSaved() throws Exception {
        UserInfoActivity u = open(settings(), R.id.lay_pic, UserInfoActivity.class);

        choose(u, R.id.tv_camera);
        // The app launches the camera for a result, and the EXTRA_OUTPUT URI names the file the
        // camera should fill.
        Intent cam = shadowOf(u).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
        Uri out = cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.app.retailer", out.getAuthority());
        // The URI's last segment is joined under retailer/AD in external storage, so the app must
        // place its capture file there.
        File shot = new File(Environment.getExternalStorageDirectory(), "retailer/AD/" + out.getLastPathSegment());
        Files.write(shot.toPath(), "camera picture".getBytes("UTF-8")); // the camera saves its picture there
        shadowOf(u).receiveResult(cam, Activity.RESULT_OK, new Intent());
        // settle waits until the app's OkHttp dispatcher has no running or queued calls, so the
        // upload has answered before the toast is read.
        settle();
        assertEquals("更新头像成功！", toast());
        String pic = AccountManager.getUserInfo().getPic();
        // The picture name saved locally must match the server's profile, and fetching it must
        // return exactly the bytes written.
        assertEquals(pic, call("retailer", "get_user_info", HeaderInterceptor.cookie, null).getJSONObject("data").getString("pic"));
        assertEquals("camera picture", fetch("api/pic/" + pic));

        choose(u, R.id.tv_photo);
        Intent pick = shadowOf(u).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A temp file passed as a file URI plays the gallery result, and a different pic2 shows
        // that a new upload happened.
        File f = File.createTempFile("gallery", ".png");
        Files.write(f.toPath(), "gallery picture".getBytes("UTF-8"));
        shadowOf(u).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        settle();
        String pic2 = AccountManager.getUserInfo().getPic();
        assertNotEquals(pic, pic2);
        assertEquals("gallery picture", fetch("api/pic/" + pic2));
    }

    @Test
    public void forgotPasswordSetsANewOneBySmsCode() {
        ForgetPwdActivtiy f = open(start(SignInActivity.class, null), R.id.tv_forgetpwd, ForgetPwdActivtiy.class);
        type(f, R.id.edt_username, ME);
        // Five digits fail the app's phone-format check, and its toast is asserted.
        type(f, R.id.edt_phone, "12345");
        click(f.findViewById(R.id.btn_sendcode));
        assertEquals("手机号格式不正确", toast());
        type(f, R.id.edt_phone, "13800000002"); // another user's phone
        click(f.findViewById(R.id.btn_sendcode));
        assertEquals("用户名与手机号不匹配", toast());

        type(f, R.id.edt_phone, MOBILE);
        click(f.findViewById(R.id.btn_sendcode));
        // After a code is sent the button is disabled and counts down, and waitFor lets the first
        // tick run.
        assertFalse(f.findViewById(R.id.btn_sendcode).isEnabled());
        waitFor(() -> "请59秒后重试".equals(text(f, R.id.btn_sendcode)));
        // lastVcode returns the code the server issued for that phone, which the test types as a
        // user would.
        String code = server.lastVcode(MOBILE);

        // The wrong code is only rejected after the new password is submitted on the next
        // VerifyActivity.
        type(f, R.id.edt_verifycode, wrong(code));
        click(f.findViewById(R.id.btn_nextstep));
        newPassword(next(VerifyActivity.class), "newpass1");
        assertEquals("验证码错误", toast());

        type(f, R.id.edt_verifycode, code);
        click(f.findViewById(R.id.btn_nextstep));
        newPassword(next(VerifyActivity.class), "newpass1");
        assertEquals("修改成功！", toast());
        next(SignInActivity.class);

        // A refused old password and a working new one prove the server replaced the password.
        assertSignInRefused(PWD);
        signIn(ME, "newpass1");
    }

    @Test
    public void changePasswordBySms() {
        VerifyActivity v = verifyFromSafety(R.id.lay_verifyphone);
        // The bound phone is shown masked, keeping the first three and last four digits.
        assertEquals("请输入138****0001收到的短信验证码", text(v, R.id.tv_phonetrip));
        // btn_verify asks for the SMS, so lastVcode then returns the code just issued.
        click(v.findViewById(R.id.btn_verify));
        type(v, R.id.edt_verifycode2, server.lastVcode(MOBILE));
        click(v.findViewById(R.id.btn_nextstep2));
        // lay_type1 holds the two new-password fields that newPassword fills.
        assertEquals(View.VISIBLE, v.findViewById(R.id.lay_type1).getVisibility());
        newPassword(v, "smspass1");
        assertEquals("修改成功！", toast());
        next(SignInActivity.class);

        assertSignInRefused(PWD);
        signIn(ME, "smspass1");
    }

    @Test
    public void changePasswordWithTheOldOne() {
        VerifyActivity v = verifyFromSafety(R.id.lay_verifypwd);
        type(v, R.id.edt_oldpwd3, "wrong");
        click(v.findViewById(R.id.btn_nextstep3));
        newPassword(v, "oldpass2");
        assertEquals("旧密码错误", toast());

        // After the refusal the test backs out and reopens the screen through a fresh sign-in, so
        // the second attempt starts clean.
        click(v.findViewById(R.id.iv_back));
        v = verifyFromSafety(R.id.lay_verifypwd);
        type(v, R.id.edt_oldpwd3, PWD);
        click(v.findViewById(R.id.btn_nextstep3));
        newPassword(v, "oldpass2");
        assertEquals("修改成功！", toast());
        next(SignInActivity.class);

        assertSignInRefused(PWD);
        signIn(ME, "oldpass2");
    }

    @Test
    public void changeTheBoundPhone() throws Exception {
        VerifyActivity v = open(safety(), R.id.lay_changphone, VerifyActivity.class);
        // Pressing next before asking for any code must fail, since the server has nothing to
        // compare.
        click(v.findViewById(R.id.btn_nextstep2));
        assertEquals("验证码获取失败!", toast()); // no code sent yet
        click(v.findViewById(R.id.btn_verify));
        type(v, R.id.edt_verifycode2, server.lastVcode(MOBILE));
        click(v.findViewById(R.id.btn_nextstep2));
        assertEquals("绑定新手机号", text(v, R.id.toolbar_title));

        type(v, R.id.edt_pwd7, "13900000009");
        click(v.findViewById(R.id.btn_verify7)); // the code goes to the bound phone
        // lastVcode is read for the old number because that is where the code went.
        String code = server.lastVcode(MOBILE);
        type(v, R.id.edt_verifycode7, wrong(code));
        click(v.findViewById(R.id.btn_sumbit7));
        assertEquals("验证码错误", toast());
        type(v, R.id.edt_verifycode7, code);
        click(v.findViewById(R.id.btn_sumbit7));
        assertEquals("修改成功！", toast());
        next(SignInActivity.class);

        // safety() signs in again, so the masked number comes from the server's updated account.
        assertEquals("139****0009", text(safety(), R.id.tv_phone));
    }

    /**
     * Signs in and opens the settings screen from the mine tab; each call goes through sign-in
     * again.
     */
    private SettingActivity settings() {
        HomeActivity home = signIn(ME, PWD);
        click(home.findViewById(R.id.lay_mine));
        click(home.findViewById(R.id.iv_setting));
        return next(SettingActivity.class);
    }

    private SettingSafeActivity safety() {
        return open(settings(), R.id.setting_safe, SettingSafeActivity.class);
    }

    /**
     * option is a view id on UserAuthOption, such as lay_verifyphone for SMS or lay_verifypwd for
     * the old password.
     */
    private VerifyActivity verifyFromSafety(int option) {
        return open(open(safety(), R.id.lay_changpassword, UserAuthOption.class), option, VerifyActivity.class);
    }

    /**
     * Clicks the view, then returns the next started activity of class cls; next skips intents for
     * other classes.
     */
    private static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        click(from.findViewById(id));
        return next(cls);
    }

    /**
     * The avatar menu is a PopupWindow, which must be showing before the tap and dismissed after
     * the option is chosen.
     */
    private void choose(UserInfoActivity u, int option) {
        click(u.findViewById(R.id.lay_user_pic));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        click(pop.getContentView().findViewById(option));
        assertFalse(pop.isShowing());
    }

    /**
     * Taps the version row, then the confirm button of the dialog that tap opened.
     */
    private static void confirmUpdate(AboutActivity a) {
        click(a.findViewById(R.id.lay_checkversion));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
    }

    /**
     * Types the same password in both fields, so only the server's answer decides the toast.
     */
    private static void newPassword(VerifyActivity v, String pwd) {
        type(v, R.id.edt_pwd1, pwd);
        type(v, R.id.edt_pwd2, pwd);
        click(v.findViewById(R.id.btn_sumbit));
    }

    /**
     * The agreement box is checked, so the password is the only reason for refusal, and the toast
     * must be failure_userinfo.
     */
    private static void assertSignInRefused(String pwd) {
        SignInActivity a = start(SignInActivity.class, null);
        type(a, R.id.edt_phone, ME);
        type(a, R.id.edt_password, pwd);
        ((android.widget.CheckBox) a.findViewById(R.id.cb_agree)).setChecked(true);
        click(a.findViewById(R.id.btn_login));
        assertEquals(a.getString(R.string.failure_userinfo), toast());
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * "000000" becomes "111111" and any other code becomes "000000", so the result always differs
     * from the input.
     */
    private static String wrong(String code) {
        return code.equals("000000") ? "111111" : "000000";
    }

    /**
     * Polls for up to 10 seconds, idling the main looper between checks so posted callbacks such
     * as countdown ticks can run; it fails with "timed out".
     */
    private static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** One request to the stand-in as the app would send it, with the given session cookie. */
    private JSONObject call(String c, String m, String cookie, String json) throws Exception {
        // A fresh OkHttpClient with an explicit Cookie header, so an old cookie can be replayed; a
        // non-null json turns the request into a POST.
        Request.Builder b = new Request.Builder().url("http://127.0.0.1:" + server.port() + "/?c=" + c + "&m=" + m).header("Cookie", cookie);
        if (json != null) b.post(RequestBody.create(MediaType.parse("application/json"), json));
        try (Response r = new OkHttpClient().newCall(b.build()).execute()) {
            return JSON.parseObject(r.body().string());
        }
    }

    /**
     * Reads a server path with no cookie and returns the body as text.
     */
    private String fetch(String path) throws Exception {
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + server.port() + "/" + path).build()).execute()) {
            return r.body().string();
        }
    }
}
