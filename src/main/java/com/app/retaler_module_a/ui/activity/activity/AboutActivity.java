/*
 * Shows the app's version screen: on creation it posts the platform type to the retailer
 * get_new_app_ver endpoint, shows a QR image from the response, and flags an update when the
 * server's ver exceeds the installed version code. The flag, release notes and APK URL are fields
 * written by the network callback and read later by onClick, so the update dialog appears only
 * after a successful response has set the flag. Confirming that dialog starts an APK download
 * through the appupdate DownloadManager, and the share icon opens a plain-text share chooser.
 */
package com.app.retaler_module_a.ui.activity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.retaler_module_a.R;
import com.app.retaler_module_a.ui.weights.dialog.OptionDlg;
import com.app.retalier_core.app.Core;
import com.app.retalier_core.net.RestClient;
import com.app.retalier_core.net.callback.IFailure;
import com.app.retalier_core.net.callback.ISuccess;
import com.app.retalier_core.ui.activity.base.CoreActivtiy;
import com.app.retalier_core.util.device.DeviceUtils;
import com.app.retalier_core.util.toast.ToastUtils;
import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnDownloadListener;
import com.azhon.appupdate.manager.DownloadManager;
import com.bumptech.glide.Glide;

import java.io.File;

@Route(path = "/modulea/about")
public class AboutActivity extends CoreActivtiy {

    private AppCompatImageView ivBack;
    private AppCompatImageView ivShare;
    private AppCompatTextView tvVersionTrip,tvNewVersion;
    private RelativeLayout layCheckVersion;
    private AppCompatImageView ivUpdate,ivRightIcon;
    private AppCompatTextView tvNover;
    /**
     * Set only by the update-check callback; while it is false, tapping the check-version row does
     * nothing.
     */
    private boolean mbUpdate = false;
    /**
     * Release notes from the response's info field, shown below a fixed heading in the update
     * dialog.
     */
    private String msUpdateMsg = "";
    /**
     * APK address from the response's url field; it stays empty until a successful check sets it,
     * and downloadApk passes it on unchanged.
     */
    private String msApkUrl = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
        // initView must run first because initData writes to tvNewVersion and the response
        // callback touches views bound there.
        initData();
    }

    private void initView() {
        this.tvVersionTrip = findViewById(R.id.tv_newversion_trip);
        this.layCheckVersion = findViewById(R.id.lay_checkversion);
        this.ivShare = findViewById(R.id.iv_share);
        this.tvNewVersion = findViewById(R.id.tv_version);
        this.ivBack = findViewById(R.id.iv_back);
        this.ivUpdate = findViewById(R.id.iv_update);
        this.tvNover = findViewById(R.id.tv_nover);
        this.ivRightIcon = findViewById(R.id.iv_right_icon);


        // All three views share this activity's onClick, which dispatches on the view id.
        layCheckVersion.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivShare.setOnClickListener(this);



    }

    private void initData() {
        getUpdataInfo();
        // Builds the label from the installed version code, so a version code of 3 shows as For
        // Android V3.0.0.
        tvNewVersion.setText("For Android V"+ DeviceUtils.getVersionCode(mContext)+".0.0");

    }

    private void getUpdataInfo() {

        // The raw body tells the endpoint which platform's release to report.
        RestClient.builder()
                .loader(mContext)
                .url("retailer", "get_new_app_ver")
                .raw("{\"apptype\":\"android\"}")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject respJson = JSON.parseObject(response);
                        // Any err_code other than 0 leaves every field and view in its initial
                        // state.
                        if(respJson.getInteger("err_code")==0) {
                            JSONObject data = respJson.getJSONObject("data");
                            // The image path is the host from Core, then api/pic/, then the qcode
                            // value.
                            Glide.with(mContext).load(Core.getHost()+"api/pic/"+data.getString("qcode")).into(ivUpdate);
                            try {
                                // An update is offered only when the installed version code is
                                // strictly lower than ver; equal codes hide the tip.
                                if(DeviceUtils.getVersionCode(mContext)< data.getInteger("ver")){
                                    mbUpdate = true;
                                    tvVersionTrip.setVisibility(View.VISIBLE);
                                } else {
                                    mbUpdate = false;
                                    tvVersionTrip.setVisibility(View.GONE);
                                }
                            } catch (Exception e){
                                // Any exception while reading or comparing ver lands here: the
                                // update flag is cleared, the no-version text is shown and the
                                // row's arrow is hidden.
                                mbUpdate = false;
                                tvNover.setVisibility(View.VISIBLE);
                                ivRightIcon.setVisibility(View.GONE);
                                tvVersionTrip.setVisibility(View.GONE);
                            }

                            // Read in a separate try so a failure here leaves the update flag
                            // decided above unchanged.
                            try {
                                msUpdateMsg = data.getString("info");
                                msApkUrl = data.getString("url");
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {

                    }
                })
                .build()
                .post();
    }

    private void downloadApk() {
        UpdateConfiguration configuration = new UpdateConfiguration();
        // setJumpInstallPage(true) asks the library to open the install screen once the file is
        // downloaded; only error and cancel give the user feedback here.
        configuration.setJumpInstallPage(true)//监听
                .setOnDownloadListener(new OnDownloadListener() {
                    @Override
                    public void start() {
                    }

                    @Override
                    public void downloading(int max, int progress) {

                    }

                    @Override
                    public void done(File apk) {

                    }

                    @Override
                    public void error(Exception e) {
                        ToastUtils.show("更新下载出错，请重试！",Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void cancel() {
                        ToastUtils.show("更新已取消",Toast.LENGTH_SHORT);
                    }
                });

        //检测于下载
        DownloadManager manager = DownloadManager.getInstance(mContext);
        // Every download is saved under the same file name, appupdate.apk, using the URL captured
        // by the last update check.
        manager.setApkName("appupdate.apk")
                .setApkUrl(msApkUrl)
                .setSmallIcon(R.drawable.appicon)
                .setConfiguration(configuration)
                .download();
    }
    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.lay_checkversion){
            // Requires a prior successful check that found a newer ver; the dialog's confirm
            // button then starts the download.
            if(mbUpdate){
                OptionDlg.ShowUpdate(mContext, "更新信息\n" + msUpdateMsg, new OptionDlg.IClickListener() {
                    @Override
                    public void sure() {
                        downloadApk();
                    }
                });
            }
        }else if (view.getId()==R.id.iv_back){
            finish();
        }else if (view.getId()==R.id.iv_share){
            // Shares a fixed text through the system chooser, so the user picks the receiving app.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Share"));
        }
    }

}
