/*
 * Runs several account-verification flows, chosen by the integer "type" intent extra: SMS check
 * before changing the phone number (1), SMS check before resetting the password (2), old-password
 * check before setting a new one (3), and setting a new password with phone, user name and code
 * passed in (4). initData shows one of the layType panels. onClick moves between panels and starts
 * RestClient requests. A successful code request starts a one-second Timer whose ticks go through
 * mHander to count down the code buttons. miStausCode holds the err_code of the last code request
 * and gates the next step and both submissions, which proceed only when it is 0.
 */
package com.app.retaler_module_a.ui.activity.activity.sign;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.retaler_module_a.R;
import com.app.retaler_module_a.util.CheckValue;
import com.app.retalier_core.app.user.AccountManager;
import com.app.retalier_core.net.RestClient;
import com.app.retalier_core.net.callback.IFailure;
import com.app.retalier_core.net.callback.ISuccess;
import com.app.retalier_core.ui.activity.base.CoreActivtiy;
import com.app.retalier_core.util.toast.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 验证类
 */
@Route(path = "/modulea/verifyActivity")
public class VerifyActivity extends CoreActivtiy {
    private ImageView mIvBack;
    private TextView mTvTitle;
//    布局控件
    private LinearLayout layType1;//修改密码
    private LinearLayout layType2;//确认验证
    private LinearLayout layType3;//密码验证
    private LinearLayout layType7;//修改新手机号
    private AppCompatEditText edtPwd1;//密码
    private AppCompatEditText edtPwd2;//确认密码
    private AppCompatTextView tvTypeTrip;//验证类型提示
    private AppCompatTextView tvPhonetrip;//手机验证提示
    private AppCompatButton btnSumbit;//密码提交
    private AppCompatButton btnVerify;//验证码
    private AppCompatButton btnNext2;
    private AppCompatButton btnSumbit7;//手机号提交
    private AppCompatButton btnVerifyCode7;//验证码
    private AppCompatEditText edtPwd7;//新手机号
    private AppCompatEditText edtVerifyCode7;//验证码
    private AppCompatEditText edtVerifyCode2;//验证码
    private AppCompatEditText edtOldPwd;//密码
    private AppCompatButton btnNextStep3;//下一步
    //    逻辑相关
    private final int SIGN_TIMETASK=18;
    /**
     * Replaced by each startTimeTask call; cancelled when the countdown reaches zero or when a
     * gated step stops it.
     */
    private TimerTask mTimeTask;
    private Timer mTimer;
    /**
     * Comes from the "type" intent extra in initData. 0 means the extra was absent, and 1 to 6
     * pick the title and, for 1 to 4, the visible panel.
     */
    private int wiType;//操作类型
    private String msPhone="";//用户手机号
    private String msVerifyCode="";//验证码
    private String msUsrName="";//用户名
    private String msNewPwd="";//新密码
    /**
     * Seconds shown on the code button. mHander lowers it once per tick and resets it to 60 at 0.
     * Every path that cancels the timer also sets it back to 60.
     */
    private int wiTime=60;
    /**
     * -1 until a code request answers, then the err_code from send_vcode. initData sets it to 0
     * for type 4, and it goes back to -1 when the new-phone panel opens or after set_pwd succeeds.
     */
    private int miStausCode=-1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        ARouter.getInstance().inject(this);
        // initView must run before initData, which writes to the views it finds.
        initView();
        initData();
    }
    /**
     * Looks up every panel and control and routes all clickable ones to this activity's onClick.
     * Which panel is visible is decided later in initData and onClick.
     */
    private void initView(){
        mTvTitle=findViewById(R.id.toolbar_title);
        mIvBack=findViewById(R.id.iv_back);
//        提示
        tvPhonetrip=findViewById(R.id.tv_phonetrip);
        tvTypeTrip=findViewById(R.id.tv_trip);
//        密码布局
        layType1=findViewById(R.id.lay_type1);
        layType2=findViewById(R.id.lay_type2);
        layType3=findViewById(R.id.lay_type3);
        edtPwd1=findViewById(R.id.edt_pwd1);
        edtPwd2=findViewById(R.id.edt_pwd2);
        btnSumbit=findViewById(R.id.btn_sumbit);
        btnVerify=findViewById(R.id.btn_verify);
        btnNext2=findViewById(R.id.btn_nextstep2);
//        手机号布局
        btnSumbit7=findViewById(R.id.btn_sumbit7);
        layType7=findViewById(R.id.lay_type7);
        edtPwd7=findViewById(R.id.edt_pwd7);
        btnVerifyCode7=findViewById(R.id.btn_verify7);
        edtVerifyCode7=findViewById(R.id.edt_verifycode7);
//        验证
        edtVerifyCode2=findViewById(R.id.edt_verifycode2);
        edtOldPwd=findViewById(R.id.edt_oldpwd3);
        btnNextStep3=findViewById(R.id.btn_nextstep3);

        mIvBack.setOnClickListener(this);
        btnNextStep3.setOnClickListener(this);
        btnSumbit.setOnClickListener(this);
        btnVerify.setOnClickListener(this);
        btnNext2.setOnClickListener(this);
        btnSumbit7.setOnClickListener(this);
        btnVerifyCode7.setOnClickListener(this);
    }
    private void initData(){
        // A missing extra gives 0, which is handled just below.
        wiType=getIntent().getIntExtra("type",0);
//        控件初始化
        if (wiType==0){
            // Only a toast is shown and no panel is made visible; the activity stays open.
            ToastUtils.show("系统配置出错，请重试！",Toast.LENGTH_SHORT);
            return;
        }
        if (wiType==1){
//            跟新手机号码
            mTvTitle.setText("更换手机号");
            tvTypeTrip.setText("请完成身份认证");
            // The hint shows the logged-in user's mobile passed through CheckValue.maskPhone.
            tvPhonetrip.setText("请输入"+CheckValue.maskPhone(AccountManager.getUserInfo().getMobile())+"收到的短信验证码");
            layType2.setVisibility(View.VISIBLE);
        }else if (wiType==2){
//            短信验证
            mTvTitle.setText("短信验证");
            tvTypeTrip.setText("请完成短信认证");
            tvPhonetrip.setText("请输入"+CheckValue.maskPhone(AccountManager.getUserInfo().getMobile())+"收到的短信验证码");
            layType2.setVisibility(View.VISIBLE);
        }else if (wiType==3){
//            密码验证
            mTvTitle.setText("密码认证");
            layType3.setVisibility(View.VISIBLE);
        }else if (wiType==4){
//            设置新密码
            mTvTitle.setText("设置新密码");
//        密码布局
            layType1.setVisibility(View.VISIBLE);
            // In type 4 the phone, user name and code come with the intent (key "veriftcode" as
            // written). miStausCode is preset to 0 so changePwd passes its gate without a new code
            // request.
            msPhone=getIntent().getStringExtra("phone");
            msUsrName=getIntent().getStringExtra("username");
            msVerifyCode=getIntent().getStringExtra("veriftcode");
            miStausCode=0;
        }else if (wiType==5){
//            更换新手机号
            mTvTitle.setText("更换新手机号");
        }else if (wiType==6){
//            输入验证码
            mTvTitle.setText("输入验证码");
        }
    }

    /**
     * 获取验证码
     * pub/send_vcode
     */
    private void sendVerifyCode(String phone,String userName){
        // Sends phone and user_name as GET parameters to pub/send_vcode, with this activity passed
        // as the loader.
        RestClient.builder().url("pub","send_vcode")
                .params("phone",phone)
                .params("user_name",userName)
                .loader(this)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject item= JSON.parseObject(response);
                        // The err_code stays in miStausCode for later gates. 0 starts the
                        // countdown, 110 shows the server's msg, and any other value shows a
                        // generic toast.
                        miStausCode=item.getInteger("err_code");
                        if (miStausCode==0){
                            // Only the code button of the panel now on screen is disabled, because
                            // type 1 and 2 use btnVerify while the new-phone step uses
                            // btnVerifyCode7.
                            if (layType2.getVisibility()==View.VISIBLE){
                                btnVerify.setEnabled(false);
                            }
                            if (layType7.getVisibility()==View.VISIBLE){
                                btnVerifyCode7.setEnabled(false);
                            }
                            startTimeTask();
                        }else if (miStausCode==110){
                            ToastUtils.show(item.getString("msg"),Toast.LENGTH_SHORT);
                        }else {
                            ToastUtils.show("服务器异常，请重试！",Toast.LENGTH_SHORT);
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(mContext.getString(R.string.trip_err_forgetpwd),Toast.LENGTH_SHORT);
                    }
                })
                .build()
                .get();
    }

    private void getNewPhoneVerifyCode(){

    }

    /**
     * 绑定新手机号
     * user/bind_phone
     */
    private void putNewPhoneNumber(){
        // Reads the new number and code typed on the new-phone panel.
        final String phone=edtPwd7.getText().toString().trim();
        final String vcode=edtVerifyCode7.getText().toString().trim();
        // If the last code request did not return 0, the submission is refused. Any countdown is
        // stopped and the visible code button is restored so the user can ask again.
        if (miStausCode!=0){
            ToastUtils.show("验证码获取失败!",Toast.LENGTH_SHORT);
            if (mTimer!=null){
                mTimer.cancel();
                wiTime=60;
            }
            if (layType2.getVisibility()==View.VISIBLE){
                btnVerify.setText("获取验证码");
                btnVerify.setEnabled(true);
            }
            if (layType7.getVisibility()==View.VISIBLE){
                btnVerifyCode7.setText("获取验证码");
                btnVerifyCode7.setEnabled(true);
            }
            return;
        }
        if (TextUtils.isEmpty(phone)){
            ToastUtils.show("新手机号不能为空！",Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(vcode)){
            ToastUtils.show("验证码不能为空！",Toast.LENGTH_SHORT);
            return;
        }
        // The true argument makes fastjson keep insertion order, so the body is serialized as
        // phone, then vcode.
        JSONObject body=new JSONObject(true);
        body.put("phone",phone);
        body.put("vcode",vcode);
        RestClient.builder().url("user","bind_phone")
                    .raw(body.toJSONString())
                    .loader(this)
                    .success(new ISuccess() {
                        @Override
                        public void onSuccess(String response) {
                            JSONObject item= JSON.parseObject(response);
                            int code=item.getInteger("err_code");
                            // On err_code 0 the activity closes and routes to "/core/signin"; any
                            // other value shows the server's msg.
                            if (code==0){
                                wiTime=60;
                                ToastUtils.show("修改成功！",Toast.LENGTH_SHORT);
                                finish();
                                ARouter.getInstance().build("/core/signin").navigation();
                            }else {
                                ToastUtils.show(item.getString("msg"),Toast.LENGTH_SHORT);
                            }
                        }
                    })
                    .failure(new IFailure() {
                        @Override
                        public void onFailure() {
                            ToastUtils.show(mContext.getString(R.string.trip_errnet),Toast.LENGTH_SHORT);
                        }
                    })
                    .build()
                    .post();

    }


    /**
     * The TimerTask runs on the Timer's own thread, so it only posts SIGN_TIMETASK and leaves view
     * changes to mHander. The first tick comes after 1000 ms, then one every 1000 ms.
     */
    private void startTimeTask(){
        mTimer=new Timer();
        mTimeTask=new TimerTask() {
            @Override
            public void run() {
                Message message=new Message();
                message.what=SIGN_TIMETASK;
                mHander.sendMessage(message);
            }
        };
        mTimer.schedule(mTimeTask,1000,1000);
    }
    /**
     * Created during activity construction, so the no-argument Handler is bound to the main looper
     * and handleMessage may touch views.
     */
    private Handler mHander=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==SIGN_TIMETASK){
                // Worked example: wiTime starts at 60, so the first tick shows 59. The 60th tick
                // brings it to 0, restores the "get code" text, reenables the button, resets
                // wiTime to 60 and cancels the timer.
                wiTime--;
                if (layType2.getVisibility()==View.VISIBLE){
                    btnVerify.setText("请"+wiTime+"秒后重试");
                }
                if (layType7.getVisibility()==View.VISIBLE){
                    btnVerifyCode7.setText("请"+wiTime+"秒后重试");
                }
                if (wiTime==0){
                    wiTime=60;
                    if (layType2.getVisibility()==View.VISIBLE){
                        btnVerify.setText("获取验证码");
                        btnVerify.setEnabled(true);
                    }
                    if (layType7.getVisibility()==View.VISIBLE){
                        btnVerifyCode7.setText("获取验证码");
                        btnVerifyCode7.setEnabled(true);
                    }
                    mTimer.cancel();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 修改密码
     * user/forget_pwd
     */
    private void changePwd(){
        // Sends msPhone, msUsrName and msVerifyCode. These are set either in initData for type 4
        // or by btn_nextstep2 for type 2, before this panel is shown.
        final String pwd=edtPwd1.getText().toString().trim();
        String pwd2=edtPwd2.getText().toString().trim();
        // Same gate as putNewPhoneNumber: without a successful code request the reset is refused
        // and the code button is restored.
        if (miStausCode!=0){
            ToastUtils.show("验证码获取失败!",Toast.LENGTH_SHORT);
            if (mTimer!=null){
                mTimer.cancel();
                wiTime=60;
            }
            if (layType2.getVisibility()==View.VISIBLE){
                btnVerify.setText("获取验证码");
                btnVerify.setEnabled(true);
            }
            if (layType7.getVisibility()==View.VISIBLE){
                btnVerifyCode7.setText("获取验证码");
                btnVerifyCode7.setEnabled(true);
            }
            return;
        }
        // Only equality of the two fields is checked here before the forget_pwd body is built.
        if (!pwd.equals(pwd2)){
            ToastUtils.show("两次密码输入不一致!",Toast.LENGTH_SHORT);
            return;
        }
        // Ordered JSONObject, so the body keys go out as phone, user_name, vcode, new_pwd.
        JSONObject body=new JSONObject(true);
        body.put("phone",msPhone);
        body.put("user_name",msUsrName);
        body.put("vcode",msVerifyCode);
        body.put("new_pwd",pwd);
        RestClient.builder().url("user","forget_pwd")
                .raw(body.toJSONString())
                .loader(this)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject item= JSON.parseObject(response);
                        int code=item.getInteger("err_code");
                        // Success closes the screen and opens sign-in; any other err_code shows
                        // the server's msg.
                        if (code==0){
                            wiTime=60;
                            ToastUtils.show("修改成功！",Toast.LENGTH_SHORT);
                            finish();
                            ARouter.getInstance().build("/core/signin").navigation();
                        }else {
                            ToastUtils.show(item.getString("msg"),Toast.LENGTH_SHORT);
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(mContext.getString(R.string.trip_errnet),Toast.LENGTH_SHORT);
                    }
                })
                .build()
                .post();
    }

    /**
     * 修改app登录密码
     * user/set_pwd
     */
    private void changeNewPwd(String oldPwd,String newPwd){
        // onClick passes edtPwd1's text as newPwd, so first holds the same value and the match
        // check compares it with the confirm field.
        final String first=edtPwd1.getText().toString().trim();
        String second=edtPwd2.getText().toString().trim();
        // Checks run in order: old password present, new password present, both new fields equal.
        // Only then is set_pwd called.
        if (TextUtils.isEmpty(oldPwd)){
            ToastUtils.show("请输入旧密码！",Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(newPwd)){
            ToastUtils.show("请输入新密码！",Toast.LENGTH_SHORT);
            return;
        }
        if (!first.equals(second)){
            ToastUtils.show("两次密码输入不一致!",Toast.LENGTH_SHORT);
            return;
        }
        JSONObject body=new JSONObject(true);
        body.put("old_pwd",oldPwd);
        body.put("new_pwd",newPwd);
        RestClient.builder().url("user","set_pwd")
                .raw(body.toJSONString())
                .loader(this)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject item= JSON.parseObject(response);
                        int code=item.getInteger("err_code");
                        if (code==0){
                            wiTime=60;
                            // miStausCode goes back to -1 along with the countdown before the
                            // activity closes and routes to sign-in.
                            miStausCode=-1;
                            ToastUtils.show("修改成功！",Toast.LENGTH_SHORT);
                            finish();
                            ARouter.getInstance().build("/core/signin").navigation();
                        }else if (code==110){
                            ToastUtils.show("旧密码错误",Toast.LENGTH_SHORT);
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(mContext.getString(R.string.trip_errnet),Toast.LENGTH_SHORT);
                    }
                })
                .build()
                .post();
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.iv_back){
            finish();
        }else if (view.getId()==R.id.btn_sumbit){
            // Types 2 and 4 reset the password with the SMS code through changePwd. Any other
            // type, which reaches this panel through btn_nextstep3 in type 3, sends old and new
            // passwords through changeNewPwd.
            if (wiType==2||wiType==4){
                changePwd();
            }else {
//                修改新密码
                changeNewPwd(edtOldPwd.getText().toString().trim(),edtPwd1.getText().toString().trim());
            }
        }else if (view.getId()==R.id.btn_verify){
//            获取验证码
            sendVerifyCode(AccountManager.getUserInfo().getMobile(),AccountManager.getUserInfo().getUser_name());
        }else if (view.getId()==R.id.btn_nextstep2){
            if (wiType==1||wiType==2){
                // The countdown is stopped first, so it ends whether or not the gate below lets
                // the user continue.
                if (mTimer!=null){
                    mTimer.cancel();
                    wiTime=60;
                }
                // Continuing needs a code request that returned 0; otherwise the code button is
                // restored for another try.
                if (miStausCode!=0){
                    ToastUtils.show("验证码获取失败!",Toast.LENGTH_SHORT);
                    if (layType2.getVisibility()==View.VISIBLE){
                        btnVerify.setText("获取验证码");
                        btnVerify.setEnabled(true);
                    }
                    if (layType7.getVisibility()==View.VISIBLE){
                        btnVerifyCode7.setText("获取验证码");
                        btnVerifyCode7.setEnabled(true);
                    }
                    return;
                }
                // The SMS panel is hidden before the panel of the next step is shown.
                layType2.setVisibility(View.GONE);
//                进入下一步
                if (wiType==2){
//                    修改密码
                    layType1.setVisibility(View.VISIBLE);
                    msUsrName=AccountManager.getUserInfo().getUser_name();
                    msPhone=AccountManager.getUserInfo().getMobile();
                    // The typed code is stored, not checked here. It reaches the server later as
                    // vcode in changePwd, with the account's user name and mobile.
                    msVerifyCode=edtVerifyCode2.getText().toString().trim();
                    mTvTitle.setText("设置新密码");
                }else if (wiType==1){
//                    绑定新手机号
                    layType7.setVisibility(View.VISIBLE);
                    mTvTitle.setText("绑定新手机号");
                    // Reset to -1 so putNewPhoneNumber is refused until a code is requested again
                    // with btn_verify7.
                    miStausCode=-1;
                }
            }
        }else if (view.getId()==R.id.btn_sumbit7){
//            绑定新手机号
            putNewPhoneNumber();
        }else if (view.getId()==R.id.btn_verify7){
//            获取验证码
            sendVerifyCode(AccountManager.getUserInfo().getMobile(),AccountManager.getUserInfo().getUser_name());
        }else if (view.getId()==R.id.btn_nextstep3){
            // Switches from the old-password panel to the new-password panel. The typed old
            // password stays in edtOldPwd and is sent with set_pwd when btn_sumbit is pressed.
            layType3.setVisibility(View.GONE);
            layType1.setVisibility(View.VISIBLE);
            mTvTitle.setText("设置新密码");
        }
    }
}
