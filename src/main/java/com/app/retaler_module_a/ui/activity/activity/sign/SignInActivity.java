/*
 * Drives the sign-in screen: onCreate binds the views, restores saved auto-login preferences and
 * asks the server for a session token. The login button checks the form, saves or clears the
 * remembered username, then posts the credentials. A success callback copies the profile into
 * AccountManager's user info and stores the token as a PHPSESSID cookie string in
 * HeaderInterceptor.cookie. Both requests write the last err_code into miStausCode, which
 * SignSuccess reads to pick a message and decide whether to open HomeActivity.
 */
package com.app.retaler_module_a.ui.activity.activity.sign;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.retaler_module_a.R;
import com.app.retaler_module_a.ui.activity.HomeActivity;
import com.app.retalier_core.app.user.AccountManager;
import com.app.retalier_core.app.user.SignBean;
import com.app.retalier_core.net.RestClient;
import com.app.retalier_core.net.callback.IFailure;
import com.app.retalier_core.net.callback.ISuccess;
import com.app.retalier_core.net.interceptors.HeaderInterceptor;
import com.app.retalier_core.ui.activity.base.CoreActivtiy;
import com.app.retalier_core.util.sharedpreferences.SPUtil;
import com.app.retalier_core.util.toast.ToastUtils;

/**
 * Registered under the ARouter path "/core/signin", so other modules can open this screen by that
 * string without referencing the class.
 */
@Route(path = "/core/signin")
public class SignInActivity extends CoreActivtiy {

    private AppCompatEditText editUsername, editPassword;
    private AppCompatButton btnLogin;
    private AppCompatCheckBox ckAutologin;
    private AppCompatImageView ivShowPwd;
    private AppCompatTextView tvForgetPwd, tvAgree1, tvAgree2;
    private AppCompatCheckBox cbAgree;

    private final int SIGN_SUCCESS = 1;
    private final int SIGN_FAILUER = 2;

    /**
     * Tracks the show/hide password toggle: initEvents sets it to true when auto-login is on and
     * false otherwise, and each click on the eye icon flips it.
     */
    private boolean mbShowPwd = false;
    private boolean mbAgree = true;
    /**
     * Set by checkForm from the trimmed inputs, then used by onClick to save the username and
     * start the login.
     */
    private String msUserName = "", msPassword = "";
    /**
     * Holds the last err_code from either request; SignSuccess reads it right after startLogin's
     * callback sets it.
     */
    private int miStausCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView calls findViewById, and initView must run before
        // initEvents, which writes into those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initView ();

        initEvents ();

        getToken ();
    }

    private void initView () {
        editUsername = findViewById(R.id.edt_phone);
        editPassword = findViewById(R.id.edt_password);
        btnLogin = findViewById(R.id.btn_login);
        ckAutologin = findViewById(R.id.ck_autologin);
        ivShowPwd = findViewById(R.id.iv_showpwd);
        tvForgetPwd = findViewById(R.id.tv_forgetpwd);
        tvAgree1 = findViewById(R.id.tv_agree1);
        tvAgree2 = findViewById(R.id.tv_agree2);
        cbAgree = findViewById(R.id.cb_agree);

        // The activity itself is the listener, so every click on these five views lands in onClick
        // and is told apart by view id.
        tvAgree2.setOnClickListener(this);
        tvAgree1.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        ivShowPwd.setOnClickListener(this);
        tvForgetPwd.setOnClickListener(this);
    }

    private void initEvents () {
        // SPUtil.get returns an Object that is cast here; the default false applies when the
        // preference has never been saved.
        Boolean bAutoLogin = (boolean) SPUtil.get("signin_autologin", false);
        if (bAutoLogin) {
            ckAutologin.setChecked(true);
            String sUserName = (String) SPUtil.get("signin_username", "");
            String sPassword = (String) SPUtil.get("signin_password", "");
            // The fields are filled only when a username is stored, so an empty saved name leaves
            // both inputs blank.
            if (!TextUtils.isEmpty(sUserName)) {
                editUsername.setText(sUserName);
                editPassword.setText(sPassword);
            }
            mbShowPwd = true;
        } else {
            ckAutologin.setChecked(false);
            mbShowPwd = false;
        }
    }

    /**
     *  check form value
     * @return
     */
    private boolean checkForm () {
        // Both inputs are trimmed, so a value of only spaces counts as empty; the checks then run
        // in a fixed order (agreement, username, password) and stop at the first failure with a
        // single toast.
        msUserName = editUsername.getText().toString().trim();
        msPassword = editPassword.getText().toString().trim();
        mbAgree = cbAgree.isChecked();
        if (!mbAgree) {
            ToastUtils.ShowToast("请先阅读并且同意用户协议！");
            return false;
        }
        if (TextUtils.isEmpty(msUserName)) {
            ToastUtils.ShowToast(mContext.getString(R.string.sign_trip_username_null));
            return false;
        }
        if (TextUtils.isEmpty(msPassword)) {
            ToastUtils.ShowToast(mContext.getString(R.string.sign_trip_password_null));
            return false;
        }
        return true;
    }

    /**
     * get token
     */
    private void getToken () {
        // Runs once from onCreate, before any login, and fetches a token that is stored as the
        // session cookie; failures are ignored.
        RestClient.builder()
                .url("user", "get_token")
                .loader(SignInActivity.this)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject jsonObject = JSON.parseObject(response);
                        miStausCode = jsonObject.getInteger("err_code");
                        if (miStausCode == 0) {
                             String sToken = jsonObject.getJSONObject("data").getString("token");
                             if (! TextUtils.isEmpty(sToken)) {
                                 // For example, the token abc123 gives the cookie
                                 // "PHPSESSID=abc123; path=/"; an empty token leaves the existing
                                 // cookie unchanged.
                                 HeaderInterceptor.cookie = "PHPSESSID=" + sToken + "; path=/";
                             }
                        }
                    }
                }).failure(new IFailure() {
            @Override
            public void onFailure() {
            }
        }).build().post();
    }


    /**
     * A code of 0 opens HomeActivity and calls finish so this screen leaves the back stack; 2101
     * and 120 each show their own message, and any other code shows nothing.
     */
    private void SignSuccess () {
        if (miStausCode == 0) {
            ToastUtils.ShowToast(mContext.getString(R.string.success_login));
            startActivity(new Intent(mContext, HomeActivity.class));
            finish();
        } else if (miStausCode == 2101) {
            ToastUtils.ShowToast(mContext.getString(R.string.failure_userinfo));
        } else if (miStausCode == 120) {
            ToastUtils.ShowToast(mContext.getString(R.string.failure_userinfo_expired));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so pressing back on this screen does nothing;
        // every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void startLogin (String userName, String password) {
        // build the request body with a JSON serializer so quotes in the input are escaped
        JSONObject params = new JSONObject(true);
        // JSONObject(true) keeps insertion order, so the body is sent with user_name,
        // device_token, pwd and type in that order.
        params.put("user_name", userName);
        params.put("device_token", String.valueOf(AccountManager.getUserInfo().getTocken()));
        params.put("pwd", password);
        params.put("type", 2);
        RestClient.builder()
                .url("user", "login")
                .raw(params.toJSONString())
                .loader(SignInActivity.this)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject jsonObject = JSON.parseObject(response);
                        miStausCode = jsonObject.getInteger("err_code");
                        if (miStausCode == 0) {
                            // The profile comes from data.base and its fields are copied one by
                            // one into the shared user info object held by AccountManager.
                            SignBean bean = JSON.parseObject(jsonObject.getJSONObject("data").getJSONObject("base").toString(), SignBean.class);
                            AccountManager.getUserInfo().setCname(bean.getCname());
                            AccountManager.getUserInfo().setId(bean.getId());
                            AccountManager.getUserInfo().setType(bean.getType());
                            AccountManager.getUserInfo().setUser_code(bean.getUser_code());
                            AccountManager.getUserInfo().setUser_name(bean.getUser_name());
                            AccountManager.getUserInfo().setRole_id(bean.getRole_id());
                            AccountManager.getUserInfo().setPic(bean.getPic());
                            AccountManager.getUserInfo().setMobile(bean.getMobile());
                            AccountManager.getUserInfo().setLink_reseller_list(bean.getLink_reseller_list());
                            // set PHPSESSID
                            String sToken = jsonObject.getJSONObject("data").getString("token");
                            if (! TextUtils.isEmpty(sToken)) {
                                HeaderInterceptor.cookie = "PHPSESSID=" + sToken + "; path=/";
                            }
                        }
                        // Called for every parsed response, not only err_code 0, so error codes
                        // also reach SignSuccess's messages.
                        SignSuccess();
                    }
                }).failure(new IFailure() {
            @Override
            public void onFailure() {
                // Only the transport failure path shows the generic login failure toast; server
                // error codes are handled in SignSuccess.
                ToastUtils.ShowToast(mContext.getString(R.string.failure_login));
            }
        }).build().post();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_login) {
            // Preferences are written only after the form passes, so an invalid form changes
            // nothing that is saved.
            if (checkForm ()) {
                // With auto-login checked only the username is remembered; unchecking clears both
                // stored values and the flag.
                if (ckAutologin.isChecked()) {
                    SPUtil.put("signin_autologin", true);
                    SPUtil.put("signin_username", msUserName);
                    SPUtil.put("signin_password", ""); // the password is never kept on the device
                } else {
                    SPUtil.put("signin_autologin", false);
                    SPUtil.put("signin_username", "");
                    SPUtil.put("signin_password", "");
                }

                startLogin (msUserName, msPassword);

            }
        } else if (v.getId() == R.id.iv_showpwd) {
            // The input type and icon are chosen from the state before the flip, and the flag is
            // toggled afterwards.
            if (! mbShowPwd) {
                editPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                ivShowPwd.setImageResource(R.drawable.icon_showpwd);
            } else {
                editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                ivShowPwd.setImageResource(R.drawable.icon_hiddenpwd);
            }
            mbShowPwd = !mbShowPwd;
        } else if (v.getId() == R.id.tv_forgetpwd) {
            ARouter.getInstance().build("/modulea/forgetpwdActivity").navigation();

        } else if (v.getId() == R.id.tv_agree1) {
            // Both agreement labels open the same ARouter route.
            ARouter.getInstance().build("/moudulea/AgrreActivity").navigation();
        } else if (v.getId() == R.id.tv_agree2) {
            ARouter.getInstance().build("/moudulea/AgrreActivity").navigation();
        }
    }
}
