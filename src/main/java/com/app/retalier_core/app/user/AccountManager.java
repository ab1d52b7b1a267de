package com.app.retalier_core.app.user;

import com.alibaba.fastjson.JSON;
import com.app.retalier_core.util.sharedpreferences.SPUtil;

/**
 * The signed-in user: one mutable instance, kept as JSON in SPUtil and restored on first use.
 * Callers change it through its setters, so each getUserInfo() stores the state left by earlier changes.
 */
public final class AccountManager {
    private static final String KEY_USER = "account_user";
    private static final String KEY_SIGN = "account_sign_state";
    private static SignBean sUser;
    private static String sSaved;

    public static SignBean getUserInfo() {
        if (sUser == null) {
            sSaved = (String) SPUtil.get(KEY_USER, "");
            sUser = sSaved.isEmpty() ? null : JSON.parseObject(sSaved, SignBean.class);
            if (sUser == null) {
                sUser = new SignBean();
            }
        }
        save();
        return sUser;
    }

    public static void setSignState(boolean state) {
        save();
        SPUtil.put(KEY_SIGN, state);
    }

    private static void save() {
        if (sUser == null) {
            return;
        }
        String json = JSON.toJSONString(sUser);
        if (!json.equals(sSaved)) {
            sSaved = json;
            SPUtil.put(KEY_USER, json);
        }
    }
}
