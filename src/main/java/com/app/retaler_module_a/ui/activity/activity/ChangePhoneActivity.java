/*
 * Lays out a phone-number change screen with a verification-code field and two buttons, all sent
 * to one onClick handler. initView must run before initData, because initData writes to the views
 * that initView binds. Of the three wired views, only the back icon has an effect, and it closes
 * the activity.
 */
package com.app.retaler_module_a.ui.activity.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.app.retaler_module_a.R;
import com.app.retalier_core.ui.activity.base.CoreActivtiy;

public class ChangePhoneActivity extends CoreActivtiy {

    private Button btnNextStep, btnGetverify;
    private AppCompatTextView tvTrip;
    private AppCompatEditText edtVerifyCode;
    private ImageView ivBack;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changephone);

        initView();
        initData();
    }

    private void initView() {
        btnNextStep = findViewById(R.id.btn_nextstep);
        btnGetverify = findViewById(R.id.btn_getverify);
        tvTrip = findViewById(R.id.tv_trip2);
        edtVerifyCode = findViewById(R.id.edt_verifycode);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.toolbar_title);

        ivBack.setOnClickListener(this);
        btnGetverify.setOnClickListener(this);
        btnNextStep.setOnClickListener(this);
    }

    private void initData() {
        tvTitle.setText("更换手机号");
        // Empties the tv_trip2 text view so it starts with no text.
        tvTrip.setText("");
    }

    @Override
    public void onClick(View v) {
        // Next step and get-verify buttons do nothing yet
        if (v.getId() != R.id.btn_nextstep && v.getId() != R.id.btn_getverify && v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
