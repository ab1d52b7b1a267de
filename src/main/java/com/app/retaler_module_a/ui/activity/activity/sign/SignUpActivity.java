/*
 * Sign-up screen that extends the core base activity and ignores every click.
 */
package com.app.retaler_module_a.ui.activity.activity.sign;

import android.view.View;

import com.app.retalier_core.ui.activity.base.CoreActivtiy;

public class SignUpActivity extends CoreActivtiy {
    @Override
    public void onClick(View v) {
    }
}
