/*
 * Lets the user pick a quantity for an out-of-stock product and register it with the server.
 * `showDiglog` builds the dialog, wires the plus and minus buttons to the number shown in `tvNum`,
 * and on confirm hands the number to the caller's `IClickListener` and then calls `setOutOfStock`.
 * That request's callbacks close the dialog, so confirming does not close it by itself. As in the
 * other static dialog helpers, one static field holds the current dialog, and a new call closes
 * any previous one still showing.
 */
package com.app.retaler_module_b.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

public class OutOfStockSumbitDlg {

    private static Dialog mDialog;

    private static final int LOADER_SIZE_SCALE = 8;

    private static final int LOADER_OFFSET_SCALE = 10;
    private Context mContext;

    /**
     * `title` is shown as the prompt text and `prodId` is sent with the request; `listener` is
     * called on confirm and must not be null by then.
     */
    public static void showDiglog(Context context,String title,String prodId,IClickListener listener) {


        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = new AppCompatDialog(context, R.style.dialog);

        final View dialogView = LayoutInflater.from(context).inflate(com.app.retalier_module_b.R.layout.pop_outofstock, null);

        final AppCompatTextView tvTrip = dialogView.findViewById(com.app.retalier_module_b.R.id.tv_trip);
        final AppCompatTextView tvAdd = dialogView.findViewById(com.app.retalier_module_b.R.id.tv_add);
        final AppCompatTextView tvMinus = dialogView.findViewById(com.app.retalier_module_b.R.id.tv_minus);
        final AppCompatTextView tvNum = dialogView.findViewById(com.app.retalier_module_b.R.id.tv_num);
        final AppCompatButton btnSure = dialogView.findViewById(com.app.retalier_module_b.R.id.btn_sure);
        final AppCompatButton btnCancel = dialogView.findViewById(com.app.retalier_module_b.R.id.btn_cencel);


        tvTrip.setText(title);

        // The count is read back from the text view on every tap; it starts from the layout's own
        // value, and plus has no upper limit.
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int num = Integer.parseInt(tvNum.getText().toString().trim());
                tvNum.setText(""+(num+1));

            }
        });
        tvMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int num = Integer.parseInt(tvNum.getText().toString().trim());
                // The lower bound is 1: at 1 a toast is shown and the text is left unchanged; from
                // 3 a tap gives 2.
                if(num==1){
                    Toast.makeText(context, "不能再少了", Toast.LENGTH_SHORT).show();
                }else{

                    tvNum.setText(""+(num-1));

                }

            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller is told the number first, then the request is sent with the same
                // value.
                int num = Integer.parseInt(tvNum.getText().toString().trim());
                listener.sure(num);
                setOutOfStock(context,prodId,num);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        mDialog.setContentView(dialogView);

        // Same sizing as the express dialog: full width, and height screenHeight / 8 * 3 +
        // screenHeight / 10 with each part rounded down.
        final int deviceWidth = DimenUtil.getScreenWidth();
        final int deviceHeight = DimenUtil.getScreenHeight();

        final Window dialogWindow = mDialog.getWindow();
        if (dialogWindow != null) {
            final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = deviceWidth;
            lp.height = deviceHeight / LOADER_SIZE_SCALE * 3;
            lp.height += deviceHeight / LOADER_OFFSET_SCALE;
            lp.gravity = Gravity.CENTER;
        }

        mDialog.show();
    }

    /**
     * Sends `prod_id` and `num` as a raw JSON body to `retailer` / `need_prod_num`; `num` is sent
     * as a string, so 3 becomes "3".
     */
    public static void setOutOfStock(Context context, String prodId, int num) {

        final JSONObject body = new JSONObject();
        body.put("prod_id", prodId);
        body.put("num", String.valueOf(num));

        RestClient.builder()
                .loader(context)
                .url("retailer", "need_prod_num")
                .raw(body.toJSONString())
                .success(new ISuccess() {

                    @Override
                    public void onSuccess(String response) {
                        final JSONObject result = JSON.parseObject(response);
                        final int code = result.getInteger("err_code");
                        // Closes the dialog for any `err_code`, but only 0 shows the success
                        // toast, so a non-zero code closes it without any message.
                        mDialog.dismiss();
                        if (code == 0) {
                            Toast.makeText(context, "登记成功", Toast.LENGTH_SHORT).show();

                        }


                    }
                })
                .failure(new IFailure() {

                    @Override
                    public void onFailure() {
                        // A failed request also closes the dialog, so the user must reopen it to
                        // try again.
                        mDialog.dismiss();

                    }
                }).build()

                .post();

    }


    /**
     * Receives the chosen count when the user confirms, before the request is sent.
     */
    public interface IClickListener {
        void sure(int num);
    }
}
