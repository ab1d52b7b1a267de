/*
 * Settings screen that shows the signed-in user's name, retailer name, avatar and app version. It
 * also asks the server for a newer app version and routes taps to sub-screens or to sign-out.
 * onCreate first binds the views and registers the activity as their click listener in initView.
 * initData then fills the views from AccountManager.getUserInfo() and starts the version query.
 * Sign-out clears the shared user record held by AccountManager, marks the user signed out and
 * opens the sign-in route.
 */
package com.app.retaler_module_a.ui.activity.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.retaler_module_a.R;
import com.app.retalier_core.app.user.AccountManager;
import com.app.retalier_core.app.user.SignBean;
import com.app.retalier_core.app.Core;
import com.app.retalier_core.net.RestClient;
import com.app.retalier_core.net.callback.IFailure;
import com.app.retalier_core.net.callback.ISuccess;
import com.app.retalier_core.ui.activity.base.CoreActivtiy;
import com.app.retalier_core.util.device.DeviceUtils;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

@Route(path = "/moudulea/setting")
public class SettingActivity extends CoreActivtiy {

    private ImageView ivBack;
    private TextView tvTitle;
    private RelativeLayout laySafe;
    private LinearLayout layPic;
    private RelativeLayout layAbout;
    private AppCompatTextView tvVersion ;
    private AppCompatTextView tvNiceName;
    private AppCompatButton btnSignOut;
    private AppCompatImageView ivTrip;
    private AppCompatTextView tvRetailerName;
    private CircleImageView ivUserIcon;
    private RelativeLayout infoName;
    private RelativeLayout layAgree;

    private final int REQUESTCODE_CAMERA = 0x112;
    private final int REQUESTCODE_PHOTO = 0x113;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        initData();
    }

    private void initView() {
        tvTitle = findViewById(R.id.toolbar_title);
        tvNiceName = findViewById(R.id.tv_nickname);
        tvRetailerName = findViewById(R.id.tv_retailername);
        ivUserIcon = findViewById(R.id.iv_usericon);
        ivBack=findViewById(R.id.iv_back);
        laySafe = findViewById(R.id.setting_safe);
        layPic = findViewById(R.id.lay_pic);
        layAbout = findViewById(R.id.lay_about);
        tvVersion = findViewById(R.id.tv_version);
        ivTrip = findViewById(R.id.iv_trip);
        btnSignOut = findViewById(R.id.btn_signout);
        layAgree = findViewById(R.id.lay_agree);
        infoName = findViewById(R.id.info_name);
        // Each view registered here needs a matching branch in onClick; a view without one does
        // nothing when tapped.
        infoName.setOnClickListener(this);
        layAgree.setOnClickListener(this);
        btnSignOut.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        layAbout.setOnClickListener(this);
        layPic.setOnClickListener(this);
        laySafe.setOnClickListener(this);
    }

    private void initData() {
        tvTitle.setText("设置");
        SignBean bean = AccountManager.getUserInfo();

        tvNiceName.setText(AccountManager.getUserInfo().getUser_name());
        tvRetailerName.setText(bean.getCname());
        // The label is built from the integer version code alone, so code 12 shows "v12.0.0".
        // getUpdataInfo may later overwrite it with the server's version in the same format.
        tvVersion.setText("v"+ DeviceUtils.getVersionCode(mContext)+".0.0");
        // A pic that is empty or only whitespace shows the bundled app icon. Otherwise Glide
        // fetches the image from the host's "api/pic/" path plus the pic name.
        if(TextUtils.isEmpty(bean.getPic().trim())){
            ivUserIcon.setImageResource(R.drawable.appicon);
        }else{
            Glide.with(mContext).load(Core.getHost()+"api/pic/"+bean.getPic()).into(ivUserIcon);
        }
        //查询app最新版本

        getUpdataInfo();
    }

    private void getUpdataInfo() {
        // Posts {"apptype":"android"} to retailer/get_new_app_ver with a loading indicator. If the
        // request fails, the screen is left unchanged.
        RestClient.builder()
                .loader(mContext)
                .url("retailer","get_new_app_ver")
                .raw("{\"apptype\":\"android\"}")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject jsonObject = JSON.parseObject(response);
                        // Only err_code 0 is acted on; any other code is ignored.
                        if(jsonObject.getInteger("err_code") == 0){
                            JSONObject job = jsonObject.getJSONObject("data");
                            //当前版本号
                            int currentVersion = 0;
                            try {
                                currentVersion = DeviceUtils.getVersionCode(mContext);
                                // When the server's data.ver is higher, for example current 3 and
                                // server 5, the update marker ivTrip appears and the label becomes
                                // "v5.0.0". An equal or lower version changes nothing. Any
                                // exception in this block, such as unboxing a missing ver, is
                                // caught and ignored.
                                if(currentVersion < job.getInteger("ver")){
                                    ivTrip.setVisibility(View.VISIBLE);
                                    tvVersion.setText("v"+job.getInteger("ver")+".0.0");
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }).failure(new IFailure() {
            @Override
            public void onFailure() {

            }
        }).build().post();
    }

    private void signout(){
        // Sends a GET to user/logout. Local state is cleared only on success, so after a failed
        // request the user stays signed in on this screen.
        RestClient.builder()
                .url("user","logout")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // The shared user record from AccountManager.getUserInfo() is cleared
                        // field by field. Type is set to -1 rather than null.
                        AccountManager.getUserInfo().setCname(null);
                        AccountManager.getUserInfo().setId(null);
                        AccountManager.getUserInfo().setType(-1);
                        AccountManager.getUserInfo().setUser_code(null);
                        AccountManager.getUserInfo().setUser_name(null);
                        AccountManager.getUserInfo().setRole_id(null);
                        AccountManager.getUserInfo().setPic(null);
                        AccountManager.getUserInfo().setMobile(null);
                        AccountManager.getUserInfo().setLink_reseller_list(null);
                        // The sign state is set to false before navigating to /core/signin.
                        // finish() then removes this screen from the back stack.
                        AccountManager.setSignState(false);
                        ARouter.getInstance().build("/core/signin").navigation();
                        finish();
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                    }
                })
                .build()
                .get();
    }
    @Override
    public void onClick(View v) {
            // Dispatches by view id, and each branch opens an ARouter path exactly as written. The
            // info_name branch also passes ref="my" to the address screen.
            if(v.getId()==R.id.iv_back){
                finish();
            }else if(v.getId()==R.id.lay_pic){
                //个人信息
                ARouter.getInstance().build("/moudulea/userinfo").navigation();
            }else if(v.getId()==R.id.lay_about){
                //关于我们
                ARouter.getInstance().build("/modulea/about").navigation();
            }else if(v.getId()==R.id.setting_safe){
                //账户安全
                ARouter.getInstance().build("/moudulea/settingsafe").navigation();
            }else if(v.getId()==R.id.info_name){
                ARouter.getInstance().build("/moudulea/AddrActivity").withString("ref", "my").navigation();
            }else if(v.getId()==R.id.btn_signout){
                //退出用户登录
               signout();
            }else if(v.getId()==R.id.lay_agree){
                ARouter.getInstance().build("/moudulea/AgrreActivity").navigation();
            }
    }
}
