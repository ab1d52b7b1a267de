/*
 * Runs the first step of a password reset. The user enters a username and phone number and
 * requests an SMS code. A successful send disables the button and starts a 60-second countdown, in
 * which a Timer posts one message per second to a main-thread Handler that updates the button.
 * Next step is allowed only with all fields filled and the last send having returned err_code 0.
 * It then routes to the verify screen carrying the three values, and the timer is cancelled when
 * the screen is destroyed.
 */
package com.app.retaler_module_a.ui.activity.activity.sign;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.retaler_module_a.R;
import com.app.retaler_module_a.util.CheckValue;
import com.app.retalier_core.net.RestClient;
import com.app.retalier_core.net.callback.IFailure;
import com.app.retalier_core.net.callback.ISuccess;
import com.app.retalier_core.ui.activity.base.CoreActivtiy;
import com.app.retalier_core.util.toast.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

@Route(path = "/modulea/forgetpwdActivity")
public class ForgetPwdActivtiy extends CoreActivtiy {
    private TextView mTvTitle;
    private ImageView mIvBack;
    private AppCompatEditText edtUserName;
    private AppCompatEditText edtPhone;
    private AppCompatButton btnSendCode;
    private AppCompatEditText edtVerifyCode;
    private AppCompatButton btnNextStep;

    //倒计时时间和handler
    private final int SIGN_TIMETASK = 18;
    /**
     * Seconds remaining in the countdown; it is reset to 60 whenever it reaches 0.
     */
    private int wiTime = 60;
    private TimerTask mTimeTask;
    private Timer mTimer;
    /**
     * Stays -1 until a send response arrives. Any later send that fails overwrites it, which
     * blocks next step again.
     */
    private int miStausCode = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpwd);
        initView();
        initData();
    }



    private void initView() {
        mTvTitle = findViewById(R.id.toolbar_title);
        mIvBack = findViewById(R.id.iv_back);
        btnSendCode = findViewById(R.id.btn_sendcode);
        edtUserName = findViewById(R.id.edt_username);
        btnNextStep = findViewById(R.id.btn_nextstep);
        edtVerifyCode = findViewById(R.id.edt_verifycode);
        edtPhone = findViewById(R.id.edt_phone);

        mIvBack.setOnClickListener(this);
        btnNextStep.setOnClickListener(this);
        btnSendCode.setOnClickListener(this);

    }

    private void initData() {
        mTvTitle.setText("忘记密码");
    }

    //发送验证码，发送成功后开始倒计时

    private void sendVerifyCode(String mobile, String userName) {
        // Error code 110 shows the server's own msg text, other codes show a generic server-error
        // toast, and a network failure shows a string resource.
        RestClient.builder()
                .url("pub", "send_vcode")
                .params("phone", mobile)
                .params("user_name", userName)
                .loader(this)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject lResultJo = JSON.parseObject(response);
                        miStausCode = lResultJo.getInteger("err_code");
                        if (miStausCode == 0) {
                            //发送成功，按钮不可用并开始倒计时
                            btnSendCode.setEnabled(false);
                            startTimeTask();
                        }else if(miStausCode == 110){
                            ToastUtils.show(lResultJo.getString("msg"),Toast.LENGTH_SHORT);
                        }else {
                            ToastUtils.show("服务器异常，请重试！", Toast.LENGTH_SHORT);
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(mContext.getString(R.string.trip_err_forgetpwd), Toast.LENGTH_SHORT);
                    }
                })
                .build().get();

    }

    //倒计时
    private void startTimeTask() {
        // A fresh Timer is created for each countdown because a cancelled Timer cannot be
        // scheduled again.
        mTimer = new Timer();
        mTimeTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = SIGN_TIMETASK;
                // TimerTask runs on the timer's background thread, so it only posts a message and
                // leaves view updates to the Handler.
                mHander.sendMessage(message);
            }
        };
        // The first tick comes after 1000 ms, then one tick every 1000 ms.
        mTimer.schedule(mTimeTask, 1000, 1000);
    }

    //一分钟倒计时

    private Handler mHander = new Handler() {
        // The no-argument Handler is bound to the looper of the thread that creates it, here the
        // main thread during activity construction, so views can be changed safely inside it.
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case SIGN_TIMETASK:
                    // Trace: starting at 60, the first tick shows 59. After the 60th tick the
                    // count reaches 0, "0" is shown and then immediately replaced by the default
                    // label, and the button is re-enabled.
                    wiTime--;
                    btnSendCode.setText("请" + wiTime +"秒后重试");
                    if(wiTime == 0){
                        wiTime=60;
                        btnSendCode.setText("获取验证码");
                        btnSendCode.setEnabled(true);
                        // Stops further ticks; the next successful send creates a new timer.
                        mTimer.cancel();
                    }
                    break;
                    default:
                        break;
            }
        super.handleMessage(msg);
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            //返回
            finish();
        } else if (v.getId() == R.id.btn_sendcode) {
            //发送验证码到手机
            String lsUsername = edtUserName.getText().toString().trim();
            String lsPhone = edtPhone.getText().toString().trim();
            // Both fields are trimmed first, so input made only of spaces counts as empty.
            if (TextUtils.isEmpty(lsPhone) || TextUtils.isEmpty(lsUsername)) {
                ToastUtils.show("用户名和手机号为必填项！", Toast.LENGTH_SHORT);
                return;
            } else {
                if (CheckValue.isMobile(lsPhone)) {
                    sendVerifyCode(lsPhone,lsUsername);
                } else {
                    ToastUtils.show(getString(R.string.trip_errphone_forgetpwd), Toast.LENGTH_SHORT);
                }
            }
        } else if (v.getId() == R.id.btn_nextstep) {
            //进行下一步，跳转至验证码验证界面
            //点击下一步时，将手机号、用户名、验证码带过去
            String lsUsername = edtUserName.getText().toString().trim();
            String lsPhone = edtPhone.getText().toString().trim();
            String lsVerifyCode = edtVerifyCode.getText().toString().trim();
            // Includes miStausCode != 0, so even with all fields filled, next step is refused
            // until a code has actually been sent. The toast still says only that the fields are
            // required.
            if (TextUtils.isEmpty(lsPhone) || TextUtils.isEmpty(lsUsername) || TextUtils.isEmpty(lsPhone) || TextUtils.isEmpty(lsVerifyCode) || miStausCode != 0) {
                ToastUtils.show("用户名和手机号、验证码为必填项！", Toast.LENGTH_SHORT);
                return;
            } else {
                // Type 4 and the extra keys "username", "phone" and "veriftcode" must match what
                // the verify screen reads.
                ARouter.getInstance().build("/modulea/verifyActivity")
                        .withInt("type", 4)
                        .withString("username", lsUsername)
                        .withString("phone", lsPhone)
                        .withString("veriftcode",lsVerifyCode)
                        .navigation();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // mTimer is null if no code was ever sent. Cancelling it stops ticks from reaching the
        // Handler after the screen is gone.
        if(mTimer !=null){
            mTimer.cancel();
        }
        super.onDestroy();
    }
}
