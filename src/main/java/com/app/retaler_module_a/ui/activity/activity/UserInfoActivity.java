/*
 * Profile screen that shows the user's name, retailer name and avatar, and lets the avatar be
 * replaced. Tapping the avatar row opens PopWindowSelectOption, where the gallery choice starts
 * request 100 and the camera choice creates a new file and starts request 200. onActivityResult
 * turns either result into a File and passes it to uploadFile. On success, uploadFile stores the
 * returned picture name in the shared user record, reloads the avatar and calls updateUserInfo to
 * save the name on the server. The camera target file is kept in a field between the launch and
 * the result.
 */
package com.app.retaler_module_a.ui.activity.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.retaler_module_a.R;
import com.app.retaler_module_a.ui.weights.PopWindowSelectOption;
import com.app.retaler_module_a.util.PhotoFromUriUtil;
import com.app.retaler_module_a.util.PhotoUtils;
import com.app.retalier_core.app.user.AccountManager;
import com.app.retalier_core.app.user.SignBean;
import com.app.retalier_core.app.Core;
import com.app.retalier_core.net.RestClient;
import com.app.retalier_core.net.callback.IFailure;
import com.app.retalier_core.net.callback.ISuccess;
import com.app.retalier_core.ui.activity.base.CoreActivtiy;
import com.app.retalier_core.util.toast.ToastUtils;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

@Route(path = "/moudulea/userinfo")
public class UserInfoActivity extends CoreActivtiy {
    private TextView tvTitle;
    private ImageView ivBack;
    private RelativeLayout layUserPic;
    private AppCompatTextView tvNiceName;
    private AppCompatTextView tvRetailerName;
    private CircleImageView ivUserIcon;
    /**
     * Content Uri handed to the camera app; the result path is read from cameraSavePath instead.
     */
    private Uri uri;
    /**
     * Target file of the latest camera launch, read back in onActivityResult for request 200.
     */
    private File cameraSavePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        initView();
        initData();
    }

    private void initView() {
        tvTitle = findViewById(R.id.toolbar_title);
        tvNiceName = findViewById(R.id.tv_nickname);
        tvRetailerName = findViewById(R.id.tv_retailername);
        ivUserIcon = findViewById(R.id.iv_usericon);
        layUserPic = findViewById(R.id.lay_user_pic);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        layUserPic.setOnClickListener(this);
    }

    private void initData() {
        tvTitle.setText("个人信息");
        SignBean bean = AccountManager.getUserInfo();

        tvNiceName.setText(AccountManager.getUserInfo().getUser_name());
        tvRetailerName.setText(bean.getCname());

        // An empty or null pic shows the bundled icon. Otherwise Glide loads the host plus
        // "api/pic/" plus the pic name.
        if(TextUtils.isEmpty(bean.getPic())){
            ivUserIcon.setImageResource(R.drawable.appicon);
        }else{
            Glide.with(mContext).load(Core.getHost()+"api/pic/"+bean.getPic()).into(ivUserIcon);
        }
    }

    private void uploadFile(File f){
        // Uploads the file as a form to base/upload_pic_form. If the upload fails, nothing happens
        // and the old avatar stays.
        RestClient.builder()
                .url("base",
                        "upload_pic_form")
                .file(f)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject jsonObject = JSON.parseObject(response);
                        // On err_code 0, data holds the stored picture name. A blank name resets
                        // the icon without touching the user record, while a non-blank name is
                        // saved to the shared record before Glide loads it. In both cases
                        // updateUserInfo is called next with that name.
                        if(jsonObject.getInteger("err_code") == 0){
                            String pic = jsonObject.getString("data");
                            if(TextUtils.isEmpty(pic.trim())){
                                ivUserIcon.setImageResource(R.drawable.appicon);
                            }else{
                                AccountManager.getUserInfo().setPic(pic);
                                Glide.with(mContext).load(Core.getHost()+"api/pic/"+pic).into(ivUserIcon);
                            }
                            updateUserInfo(pic);
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                    }
                })
                .build()
                .upload();
    }
    private void updateUserInfo(String pic){
        RestClient.builder()
                .url("retailer",
                        "set_user_info")
                .raw("{\"pic\":\""+pic+"\"}")
                .loader(this)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject jsonObject = JSON.parseObject(response);
                        // A success toast appears only for err_code 0. A failed request shows the
                        // failure_login string resource instead.
                        if(jsonObject.getInteger("err_code") == 0){
                            ToastUtils.show("更新头像成功！",Toast.LENGTH_SHORT);
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        ToastUtils.ShowToast(mContext.getString(R.string.failure_login));
                    }
                }).build().post();
    }

    @Override
    public void onClick(View v) {
            if(v.getId() == R.id.iv_back){
                finish();
            }else if(v.getId()==R.id.lay_user_pic){
                // A new popup is built on each tap and shown below the avatar row.
                PopWindowSelectOption popOption = new PopWindowSelectOption(UserInfoActivity.this);
                popOption.showAsDropDown(layUserPic);
                popOption.setOnItemClickListener(new PopWindowSelectOption.OnItemClickListener() {
                    @Override
                    public void setOnItemClick(View view) {
                        if(view.getId() == R.id.tv_photo){
                            PhotoUtils.openPic(UserInfoActivity.this,100);
                        }else if(view.getId() == R.id.tv_camera){
                            // 创建File对象，用于存储拍照后的照片
                            cameraSavePath = new File(Environment.getExternalStorageDirectory().getPath() + "/retailer/AD/" +
                                    System.currentTimeMillis() + ".jpg");
                            cameraSavePath.getParentFile().mkdirs();
                            // 将File对象转换为Uri并启动照相程序
                            uri = FileProvider.getUriForFile(UserInfoActivity.this, "com.app.retailer", cameraSavePath);
                            PhotoUtils.takePicture(UserInfoActivity.this, uri, 200);
                        }else if(view.getId() == R.id.tv_cancel){
                            popOption.dismiss();
                        }
                        // This dismiss runs after every item, so the popup closes whichever option
                        // was picked.
                        popOption.dismiss();
                    }
                });
            }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled camera or picker, upload nothing.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            // The path is taken from the File kept before launching the camera on every version: the
            // saved Uri is a FileProvider content Uri, whose path is no file path.
            String path = cameraSavePath + "";
            uploadFile(new File(path));
        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            // A gallery result arrives as a Uri, which PhotoFromUriUtil turns into a file path
            // before the upload.
            String path = PhotoFromUriUtil.getRealPathFromUri(this,data.getData());
            uploadFile(new File(path));
        }
        // The base call runs after the handling above, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
