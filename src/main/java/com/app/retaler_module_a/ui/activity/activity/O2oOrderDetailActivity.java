/*
 * Shows one O2O order fetched by the id passed in the launching intent, and lets the retailer
 * answer it. onCreate binds the views, requests the order detail and builds a date picker. The
 * detail response fills the prices, the product list and the state label, and decides which action
 * buttons appear. The have-goods button, after a confirm dialog, and the transfer button, after a
 * time is picked into mDate, both post a status update through setHaveGoods, whose success reloads
 * the detail. Tapping the user line dials the phone number saved from the last detail response.
 */
package com.app.retaler_module_a.ui.activity.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.retaler_module_a.R;
import com.app.retaler_module_a.adapter.AdpO2oOrderDetail;
import com.app.retaler_module_a.bean.O2oDetailBean;
import com.app.retaler_module_a.ui.weights.datepicker.CustomDatePicker;
import com.app.retaler_module_a.ui.weights.datepicker.DateFormatUtils;
import com.app.retaler_module_a.ui.weights.dialog.OptionDlg;
import com.app.retaler_module_a.util.FullyLinearLayoutManager;
import com.app.retalier_core.net.RestClient;
import com.app.retalier_core.net.callback.IFailure;
import com.app.retalier_core.net.callback.ISuccess;
import com.app.retalier_core.ui.activity.base.CoreActivtiy;
import com.app.retalier_core.util.toast.ToastUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Route(path = "/moudulea/O2oOrderDetailActivity")
public class O2oOrderDetailActivity extends CoreActivtiy {

    private ImageView ivBack;
    private TextView tvTitle;
    /**
     * Order id read from the intent extra "orderid"; the first load, every later update and every
     * reload all use it.
     */
    private String msOrderId;
    private AppCompatTextView tvToll, tvOrderUserInfo;
    private AppCompatTextView tvOrderAmount;
    private AppCompatTextView tvLoanincome;
    private AppCompatTextView tvSubsidies;
    private AppCompatTextView tvEstimated;
    private RecyclerView recyclerOrder;
    private AppCompatTextView tvOrderSourceType;
    private AppCompatTextView tvOrderDate;
    private AppCompatTextView tvTrip5;
    private AppCompatTextView tvOrderState;
    private AppCompatTextView tvOderNo;
    private AppCompatButton btnHaveGoods, btnChangegGoods;
    private View[] views;
    /**
     * Transfer time, set by the picker callback just before setHaveGoods(2, ...) reads it; it
     * stays empty until a time is picked.
     */
    private String mDate="";
    private AppCompatTextView tvOrderInstallDate;
    private RelativeLayout layInstallDate;
    private AppCompatTextView tvReviewShop;
    /**
     * Phone saved from the last detail response; it is empty when reading it failed, and then the
     * user line shows a toast instead of dialing.
     */
    private String userPhone;
    /**
     * Built once in onCreate and reused; each show starts from the current time.
     */
    private CustomDatePicker mDatePicker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_o2oorderdetail);
        // Views must be bound before initData, because the detail response writes straight into
        // them.
        initView();
        initData();
        initDatePicker();
    }

    private void initView() {
        recyclerOrder = findViewById(R.id.recyclew_order);
        tvToll = findViewById(R.id.tv_toll);
        tvOrderAmount = findViewById(R.id.tv_orderamount);
        tvLoanincome = findViewById(R.id.tv_loanincome);
        tvSubsidies = findViewById(R.id.tv_subsidies);
        tvTitle = findViewById(R.id.toolbar_title);
        tvOrderSourceType = findViewById(R.id.tv_ordertype);
        tvEstimated = findViewById(R.id.tv_estimated);
        tvOrderDate = findViewById(R.id.tv_orderdate);
        tvTrip5=findViewById(R.id.tv_trip5);
        tvOrderState=findViewById(R.id.tv_orderstate);
        tvOrderUserInfo=findViewById(R.id.tv_userinfo);
        tvOderNo=findViewById(R.id.tv_orderno);
        ivBack = findViewById(R.id.iv_back);
        btnHaveGoods=findViewById(R.id.btn_havegoods);
        btnChangegGoods=findViewById(R.id.btn_changegoods);
        layInstallDate=findViewById(R.id.lay_8);
        tvOrderInstallDate=findViewById(R.id.tv_orderinstalldate);
        tvReviewShop=findViewById(R.id.tv_reviewshop);
        // The activity itself handles these four clicks in onClick, so any view registered here
        // needs a matching branch there.
        tvOrderUserInfo.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        btnHaveGoods.setOnClickListener(this);
        btnChangegGoods.setOnClickListener(this);
        recyclerOrder.setLayoutManager(new FullyLinearLayoutManager(mContext));
    }

    private void initData() {
        tvTitle.setText("O2O订单详情");
        msOrderId = getIntent().getStringExtra("orderid");
        // Starts the network load; the screen keeps its layout defaults until the response
        // arrives.
        makeOrderData(msOrderId);
    }

    private void makeOrderData(String orderId) {
        // Fetches the order by o2o_order_id while a loader shows; only a response whose err_code
        // is 0 updates the screen, and any other code or a failed request leaves it as it is.
        RestClient.builder()
                .loader(mContext)
                .url("o2o", "get_o2o_order_detail")
                .params("o2o_order_id", orderId)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject jsonObject = JSON.parseObject(response);
                        if (jsonObject.getInteger("err_code") == 0) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            int status = data.getInteger("status");
                            String channel = data.getString("channel");
                            List<O2oDetailBean> newBeans = new ArrayList<>();
                            // Each element of the prod array is turned back into JSON text and
                            // parsed into an O2oDetailBean, keeping array order; an empty array
                            // gives an empty list.
                            for (int i = 0; i < (jsonObject.getJSONObject("data").getJSONArray("prod").size()); i++) {
                                newBeans.add(JSON.parseObject(data.getJSONArray("prod").getJSONObject(i).toString(), O2oDetailBean.class));
                            }
                            tvReviewShop.setText("预约门店："+data.getString("retailer_name"));
                            // A new adapter is set on each load, so a reload after an update
                            // replaces the whole product list.
                            recyclerOrder.setAdapter(new AdpO2oOrderDetail(mContext, newBeans));
                            // Prices get two decimals, e.g. 12.5 becomes ¥12.50; the toll gets a
                            // minus prefix and the subsidy a plus prefix.
                            try {
                                tvOrderAmount.setText("¥" + formatPrice(data.getDouble("order_price")));
                                tvToll.setText("-¥" + formatPrice(data.getDouble("td_money")));
                                tvLoanincome.setText("¥" + formatPrice(data.getDouble("hk_money")));
                                tvSubsidies.setText("+¥" + formatPrice(data.getDouble("bt_money")));
                                tvEstimated.setText("¥" + formatPrice(data.getDouble("js_money")));
                            } catch (Exception e) {
                                tvOrderAmount.setText("¥" + data.getInteger("order_price"));
                                tvToll.setText("-¥" + data.getInteger("td_money"));
                                tvLoanincome.setText("¥" + data.getInteger("hk_money"));
                                tvSubsidies.setText("+¥" + data.getInteger("bt_money"));
                                tvEstimated.setText("¥" + data.getInteger("js_money"));
                            }

                            // Only status 1 relabels the income line and shows the install date
                            // row; other statuses keep the label and visibility they already have.
                            if(status==1){//已安装
                                /**
                                 * 已完成、需要显示总收入、安装日期
                                 */
                                tvTrip5.setText("总收入");
                                layInstallDate.setVisibility(View.VISIBLE);
                            }

                            // Only these two channel values set a label; any other value leaves
                            // the source text as it was.
                            if (channel.equals("taobao")) {
                                tvOrderSourceType.setText("天猫");
                            } else if (channel.equals("360buy")) {
                                tvOrderSourceType.setText("京东");
                            }
                            tvOrderInstallDate.setText(data.getString("hx_complete_pt"));//安装日期
                            tvOrderDate.setText(data.getString("order_pt"));//下单日期
                            // Buttons by status: 0 shows both, 4 shows only have-goods, and 1 to 3
                            // hide both; any other status leaves them as they were.
                            if (status == 0) {//未接单
                                tvOrderState.setText("未接单");
                                btnChangegGoods.setVisibility(View.VISIBLE);
                                btnHaveGoods.setVisibility(View.VISIBLE);
                            } else if (status == 1) {//已安装
                                tvOrderState.setText("已安装");
                                btnChangegGoods.setVisibility(View.GONE);
                                btnHaveGoods.setVisibility(View.GONE);
                            } else if (status == 2) {//部分安装
                                tvOrderState.setText("部分安装");
                                btnChangegGoods.setVisibility(View.GONE);
                                btnHaveGoods.setVisibility(View.GONE);
                            } else if (status == 3) {//待安装
                                tvOrderState.setText("待安装");
                                btnChangegGoods.setVisibility(View.GONE);
                                btnHaveGoods.setVisibility(View.GONE);
                            } else if (status == 4) {//需调货
                                tvOrderState.setText("需调货");
                                btnChangegGoods.setVisibility(View.GONE);
                                btnHaveGoods.setVisibility(View.VISIBLE);
                            }
                            tvOderNo.setText("订单号："+data.getString("order_no"));//订单号
                            tvOrderUserInfo.setText("用户姓名："+data.getString("user_name")+" "+data.getString("user_phone")+"    ");//用户信息
                            // If reading or converting user_phone throws, userPhone falls back to
                            // empty, so onClick skips dialing.
                            try {
                                userPhone = data.getString("user_phone").toString();
                            } catch (Exception e) {
                                userPhone="";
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
                .get();
    }

    /**
     * action selects the update: 1 marks the order ready, 2 books a transfer for mDate, which
     * must already be set. For id "A1", action 1 posts {"order_id":"A1","is_ready":"1"}. Any other
     * action posts an empty body.
     */
    private void setHaveGoods(int action, String orderId) {
        String postData="";
        if(action==1){
            postData="{"+'"'+"order_id"+'"'+":"+'"'+orderId+'"'+","+'"'+"is_ready"+'"'+":"+'"'+"1"+'"'+"}";
        }else if(action==2){
            // The body sends is_pre_send as "1" and mDate, as it stands, as pre_send_dt.
            postData="{"+'"'+"order_id"+'"'+":"+'"'+orderId+'"'+","+'"'+ "is_pre_send"+'"'+":"+'"'+"1"+'"'+","+'"'+"pre_send_dt"+'"'+":"+'"'+mDate+'"'+"}";
        }
        // Posts the body as raw text while a loader shows; a non-zero err_code shows a retry toast
        // and leaves the screen unchanged.
        RestClient.builder()
                .loader(mContext)
                .url("o2o", "set_o2o_order_st")
                .raw(postData)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject jsonObject = JSON.parseObject(response);
                        if (jsonObject.getInteger("err_code") == 0) {
                           // Reloads the order this screen shows (the field msOrderId).
                           makeOrderData(msOrderId);
                        } else {
                            ToastUtils.show("订单操作失败！，请重试", Toast.LENGTH_SHORT);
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

    private void initDatePicker() {
        // The picker only offers times between these two bounds.
        long beginTimestamp = DateFormatUtils.str2Long("2009-05-01", false);
        long endTimestamp = DateFormatUtils.str2Long("2039-05-01", false);

        mDatePicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {

                // Appends ":59" to the string long2Str returns; mDate must be set before
                // setHaveGoods(2) builds its body, so these two steps must stay in this order.
                mDate = DateFormatUtils.long2Str(timestamp, true) + ":59";
                setHaveGoods(2,msOrderId);
            }
        }, beginTimestamp, endTimestamp);
        // 不允许点击屏幕或物理返回键关闭
        mDatePicker.setCancelable(false);
        // 显示时和分
        mDatePicker.setCanShowPreciseTime(true);
        // 不允许循环滚动
        mDatePicker.setScrollLoop(false);
        // 不允许滚动动画
        mDatePicker.setCanShowAnim(false);
    }

    @Override
    public void onClick(View v) {
        // Each branch matches a view registered in initView.
        if (v.getId() == R.id.iv_back) {
            this.finish();
        } else if (v.getId() == R.id.btn_changegoods) {//调货
            // The picker's first selection is the current time in yyyy-MM-dd HH:mm form; nothing
            // is posted until a time is selected.
            if (mDatePicker != null) {
                Date now = new Date();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                mDatePicker.show(simpleDateFormat.format(now));
            }

        } else if (v.getId() == R.id.btn_havegoods) {//有货

            // The update is posted only when the dialog's confirm action calls sure().
            OptionDlg.showTitleDiglog(mContext, "确认有货", "是否确认该订单有货？", new OptionDlg.IClickListener() {
                @Override
                public void sure() {
                    setHaveGoods(1, msOrderId);
                }
            });

        }else if(v.getId()==R.id.tv_userinfo){
            // Dials only when the saved number is not null, not empty and not a single space.
            if(userPhone!=null&&!"".equals(userPhone)&&!" ".equals(userPhone)){
                callPhone(userPhone);
            }else{
                ToastUtils.show("暂无联系方式！",Toast.LENGTH_SHORT);
            }

        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
     * call.
     */
    public void callPhone(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }

    /**
     * Always gives two decimals, e.g. 3 gives "3.00" and 12.5 gives "12.50"; each call builds a
     * new DecimalFormat, which uses the default locale's symbols.
     */
    public static String formatPrice(double value) {
        DecimalFormat d = new DecimalFormat("0.00");
        return d.format(value);
    }
}
