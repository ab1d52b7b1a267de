/*
 * Account-security screen that shows the user's mobile number in masked form and routes to the
 * password-change and phone-change flows. initView binds the views and registers the activity as
 * their click listener. initData sets the title and the phone text, and onClick dispatches by view
 * id.
 */
package com.app.retaler_module_a.ui.activity.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.retaler_module_a.R;
import com.app.retaler_module_a.util.CheckValue;
import com.app.retalier_core.app.user.AccountManager;
import com.app.retalier_core.ui.activity.base.CoreActivtiy;

@Route(path = "/moudulea/settingsafe")
public class SettingSafeActivity extends CoreActivtiy {

    private ImageView ivBack;
    private TextView tvTitle;
    private RelativeLayout layChangePwd;
    private AppCompatTextView tvPhone;
    private RelativeLayout layChangPhone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settingsafe);
        initView();
        initData();
    }

    private void initView() {
        layChangePwd = findViewById(R.id.lay_changpassword);
        layChangPhone = findViewById(R.id.lay_changphone);
        tvPhone = findViewById(R.id.tv_phone);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.toolbar_title);
        layChangePwd.setOnClickListener(this);
        layChangPhone.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    private void initData() {
        tvTitle.setText("账户安全");
        // The stored mobile number passes through CheckValue.maskPhone before it is displayed.
        tvPhone.setText(CheckValue.maskPhone(AccountManager.getUserInfo().getMobile()));
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.lay_changpassword){
            // A password change first opens the screen registered as /modulea/userAuthActivity,
            // where the user picks how to verify their identity.
            ARouter.getInstance().build("/modulea/userAuthActivity").navigation();
        }else if(v.getId()==R.id.lay_changphone) {
            // The phone change opens the verification route with type 1. UserAuthOption opens the
            // same route with types 2 and 3, so the callers differ only in this extra.
            ARouter.getInstance().build("/modulea/verifyActivity").withInt("type", 1).navigation();
        }else if(v.getId()==R.id.iv_back) {
            finish();
        }
    }
}
