/*
 * Identity-check menu that offers verification by phone or by password. Both options open the same
 * /modulea/verifyActivity route and differ only in the int extra "type": 2 for phone, 3 for
 * password.
 */
package com.app.retaler_module_a.ui.activity.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.retaler_module_a.R;
import com.app.retalier_core.ui.activity.base.CoreActivtiy;

@Route(path = "/modulea/userAuthActivity")
public class UserAuthOption extends CoreActivtiy {


    private RelativeLayout layVerifyPhone;
    private RelativeLayout layVerifyPwd;
    private ImageView mIvBack;
    private TextView mTvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userauthoption);
        initView();
        initData();
    }

    private void initView() {
        layVerifyPhone = findViewById(R.id.lay_verifyphone);
        layVerifyPwd = findViewById(R.id.lay_verifypwd);
        mTvTitle = findViewById(R.id.toolbar_title);
        mIvBack = findViewById(R.id.iv_back);
        // The activity is the listener for all three views, and onClick tells them apart by id.
        mIvBack.setOnClickListener(this);
        layVerifyPhone.setOnClickListener(this);
        layVerifyPwd.setOnClickListener(this);
    }

    private void initData() {
        mTvTitle.setText("身份认证");
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.lay_verifyphone){
            ARouter.getInstance().build("/modulea/verifyActivity").withInt("type",2).navigation();
        }else if(v.getId() == R.id.lay_verifypwd){
            ARouter.getInstance().build("/modulea/verifyActivity").withInt("type",3).navigation();
        }else if(v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
