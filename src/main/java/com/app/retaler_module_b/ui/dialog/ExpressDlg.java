/*
 * Shows a one-button info dialog whose title and text are loaded from the server while it is on
 * screen. `showDiglog` closes any previous dialog still showing, inflates the layout, and starts
 * `getExpressInfo`, which fills the two text views when the reply arrives. The dialog lives in a
 * static field shared by both methods, so the request's failure callback closes whichever dialog
 * that field holds at that moment. The window is sized to the full screen width and a fixed share
 * of the screen height.
 */
package com.app.retaler_module_b.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.retalier_core.R;
import com.app.retalier_core.net.RestClient;
import com.app.retalier_core.net.callback.IFailure;
import com.app.retalier_core.net.callback.ISuccess;
import com.app.retalier_core.util.dimen.DimenUtil;

public class ExpressDlg {

    /**
     * Holds one dialog at a time for the whole class; each new `showDiglog` call replaces it.
     */
    private static Dialog mDialog;

    private static final int LOADER_SIZE_SCALE = 8;

    private static final int LOADER_OFFSET_SCALE = 10;
    private Context mContext;

    public static void showDiglog(Context context) {


        // Closes the old dialog before the field is overwritten; otherwise nothing would hold a
        // reference to it and it could no longer be closed through this class.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = new AppCompatDialog(context, R.style.dialog);

        final View dialogView = LayoutInflater.from(context).inflate(com.app.retalier_module_b.R.layout.pop_express, null);


        final AppCompatTextView tvTrip = dialogView.findViewById(com.app.retalier_module_b.R.id.tv_trip);
        final AppCompatTextView tvTitle = dialogView.findViewById(com.app.retalier_module_b.R.id.tv_title);
        final AppCompatButton btnSure = dialogView.findViewById(com.app.retalier_module_b.R.id.btn_sure);
        // The request starts before the dialog is shown; its views already exist, so a reply can
        // fill them whenever it arrives.
        getExpressInfo(context, tvTitle, tvTrip);

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.setContentView(dialogView);

        final int deviceWidth = DimenUtil.getScreenWidth();
        final int deviceHeight = DimenUtil.getScreenHeight();

        final Window dialogWindow = mDialog.getWindow();
        if (dialogWindow != null) {
            final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = deviceWidth;
            // Integer division, so each part rounds down; for a 1920-pixel screen the height is
            // 1920 / 8 * 3 = 720, plus 1920 / 10 = 192, giving 912.
            lp.height = deviceHeight / LOADER_SIZE_SCALE * 3;
            lp.height += deviceHeight / LOADER_OFFSET_SCALE;
            lp.gravity = Gravity.CENTER;
        }

        mDialog.show();
    }

    public static void getExpressInfo(Context context, TextView tvTitle, TextView tvinfo) {
        // Posts to the `pub` / `emrg_order_info` endpoint with the loader tied to `context`; the
        // reply is parsed as JSON and an `err_code` of 0 means the `data` object carries `title`
        // and `info`.
        RestClient.builder()
                .loader(context)
                .url("pub", "emrg_order_info")
                .success(new ISuccess() {

                    @Override
                    public void onSuccess(String response) {
                        final JSONObject result = JSON.parseObject(response);
                        final int code = result.getInteger("err_code");
                        if (code == 0) {
                            final JSONObject data = result.getJSONObject("data");
                            String title = data.getString("title");
                            String info = data.getString("info");

                            tvTitle.setText(title);
                            tvinfo.setText(info);

                        } else {
                            // On a non-zero code only a toast is shown and the dialog stays open
                            // with the layout's default texts.
                            Toast.makeText(context, "获取失败,请重试！", Toast.LENGTH_SHORT).show();
                        }


                    }
                })
                .failure(new IFailure() {

                    @Override
                    public void onFailure() {
                        // Uses the static field, not a captured reference, so a dialog opened
                        // after this request started is the one that gets closed.
                        mDialog.dismiss();

                    }
                }).build()

                .post();

    }


}
