/*
 * Shows a static agreement screen that ARouter can open by its route path. onCreate inflates the
 * layout, hooks the toolbar back icon to this activity's click handler and sets a fixed title.
 * Tapping back closes the screen.
 */
package com.app.retaler_module_a.ui.activity.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.retaler_module_a.R;
import com.app.retalier_core.ui.activity.base.CoreActivtiy;

@Route(path = "/moudulea/AgrreActivity")
public class AgreeActivity extends CoreActivtiy {

    private AppCompatImageView ivBack;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agree);

        initView();
        initData();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.toolbar_title);

        // The activity itself is the listener, so back taps reach onClick below.
        ivBack.setOnClickListener(this);
    }

    private void initData() {
        tvTitle.setText("用户服务协议");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
