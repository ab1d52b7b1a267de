/*
 * Runs the payment screen for one or more orders. It reads the payable amount and order id(s) from
 * the launching intent and loads the order details to show the order number and record the
 * reseller id. Only after that does it load the credit list, because the list is matched against
 * that reseller id. The user picks a method from three icons indexed 0 Alipay, 1 offline, 2
 * credit, and msPayType must be kept in step with the highlighted icon. Next step either opens a
 * web payment page for type 0 or posts pay_order with the chosen type, switching to the success
 * layout when it succeeds.
 */
package com.app.retaler_module_a.ui.activity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.retaler_module_a.R;
import com.app.retaler_module_a.bean.MakeOrderBean;
import com.app.retalier_core.app.Core;
import com.app.retalier_core.net.RestClient;
import com.app.retalier_core.net.callback.IFailure;
import com.app.retalier_core.net.callback.ISuccess;
import com.app.retalier_core.ui.activity.base.CoreActivtiy;
import com.app.retalier_core.util.toast.ToastUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

@Route(path = "/moudulea/makeOrderPayActivity")
public class makeOrderPayActivity extends CoreActivtiy {

    private TextView tvTitle;
    private ImageView ivBack;
    private AppCompatTextView tvPayMoney;
    private AppCompatImageView ivCreditpay;
    private AppCompatImageView ivAliPay;
    private AppCompatImageView ivUnlinePay;
    private AppCompatImageView ivWhiteBack;
    private AppCompatTextView tvPayOrderNo;
    private RelativeLayout layTripCreditpay;
    private RelativeLayout layOrder;
    private RelativeLayout layPaySuccess;
    private RelativeLayout layTripUnlinePay;
    private AppCompatTextView tvMaxV;
    private AppCompatTextView tvRealV;
    private AppCompatTextView tvV;
    private AppCompatButton btnNext;
    private Button btnReturnHome;
    private Button btnViewDetail;


    /**
     * Holds the raw "data_id" extra, which may be one id or several joined by commas, and is sent
     * unchanged to both order_detail and pay_order.
     */
    private String msPreDataId = "";
    /**
     * The amount is kept as the string from the intent and only displayed, never parsed.
     */
    private String msRealmoney = "";
    /**
     * Stays empty until the order_detail response fills it, so no credit row can match before
     * then.
     */
    private String msResellerId = "";
    private int miPayType = 1; //付款的方式：0支付宝，1线下，2信用额度
    private AppCompatImageView[] appImageViews;
    private TextView tvPaySuccMoney;
    /**
     * When true, the offline and credit choices refuse selection and the initial highlight goes to
     * Alipay.
     */
    private boolean mbonlyOnlinePay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_makeorderpay);
        initView();
        initData();
    }

    private void initView() {
        tvTitle = findViewById(R.id.toolbar_title);
        ivBack = findViewById(R.id.iv_back);
        tvPayMoney = findViewById(R.id.tv_paymoney);
        ivCreditpay = findViewById(R.id.iv_creditpay);
        ivAliPay = findViewById(R.id.iv_alpay);
        ivUnlinePay = findViewById(R.id.iv_unlinepay);
        tvPayOrderNo = findViewById(R.id.tv_payorder_no);
        layTripCreditpay = findViewById(R.id.lay_trip_creditpay);
        layTripUnlinePay = findViewById(R.id.lay_trip_inderlinepay);
        tvMaxV = findViewById(R.id.tv_Maxv);
        tvRealV = findViewById(R.id.tv_realv);
        tvV = findViewById(R.id.tv_v);
        btnNext = findViewById(R.id.btn_nextstep);
        layOrder = findViewById(R.id.lay_order);
        layPaySuccess = findViewById(R.id.lay_success);
        btnReturnHome = findViewById(R.id.btn_returnhome);
        btnViewDetail = findViewById(R.id.btn_viewdetail);
        tvPaySuccMoney = findViewById(R.id.pay_succ_money);

        ivCreditpay.setOnClickListener(this);
        ivAliPay.setOnClickListener(this);
        ivUnlinePay.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnReturnHome.setOnClickListener(this);
        btnViewDetail.setOnClickListener(this);

    }

    private void initData() {
        tvTitle.setText("支付订单");
        // The array order must match the pay-type numbers, because setPayType highlights the icon
        // at index type: 0 is Alipay, 1 is offline, 2 is credit.
        appImageViews = new AppCompatImageView[]{ivAliPay, ivUnlinePay, ivCreditpay};
        Intent lIntent = getIntent();
        // If an extra is missing it comes back null, and string concatenation below would then
        // show "¥null".
        msRealmoney = lIntent.getStringExtra("realmoney");
        msPreDataId = lIntent.getStringExtra("data_id");
        // getUserCredit matches rows against msResellerId, so makeOrderData's success callback
        // calls it once msResellerId is filled in.
        makeOrderData(msPreDataId);
        // Only sets the highlight; miPayType keeps its initial 1, which matches the offline icon
        // in the default branch.
        if (mbonlyOnlinePay) {
            setPayType(0);
        } else {
            setPayType(1);
        }
        // Prefixes the yuan sign, e.g. realmoney "12.50" is shown as "¥12.50".
        String lsRealmoney = "\u00a5" + msRealmoney;
        tvPayMoney.setText(lsRealmoney);
        // Any exception here is swallowed so a problem with the success label cannot stop setup.
        try {
            tvPaySuccMoney.setText(msRealmoney);
        } catch (Exception e) {

        }
    }

    /**
     * Marks exactly the icon at index type as selected and all others unselected; a value outside
     * 0..2 leaves none selected. It does not touch miPayType, so callers set that themselves.
     */
    private void setPayType(int type) {
        for (int i = 0; i < appImageViews.length; i++) {
            if (i == type) {
                appImageViews[i].setImageResource(R.drawable.icon_selected_cart);
            } else {
                appImageViews[i].setImageResource(R.drawable.icon_select);
            }
        }
    }

    /**
     * A non-zero err_code or a network failure leaves the order number blank and skips the credit
     * lookup entirely.
     */
    private void makeOrderData(final String data_id) {
        RestClient.builder()
                .loader(mContext)
                .url("order", "order_detail")
                .params("order_id", data_id)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject lResultJo = JSON.parseObject(response);
                        // getInteger returns an Integer, and unboxing it into int throws if the
                        // response has no err_code.
                        int liCode = lResultJo.getInteger("err_code");
                        String lsOrderNo = "";
                        if (liCode == 0) {
                            JSONObject lSonObject = lResultJo.getJSONObject("data");
                            Set<Map.Entry<String, Object>> entries = lSonObject.entrySet();
                            Iterator<Map.Entry<String, Object>> iterator = entries.iterator();
                            // With a single id, "data" is one order object; with several, e.g.
                            // "12,15" splits into 2, "data" is an object holding one order per
                            // entry. In that case the loop keeps the order_no and reseller_id of
                            // the last entry it visits.
                            if (data_id.split(",").length == 1) {
                                MakeOrderBean lOrderBean = JSONObject.parseObject(lSonObject.toJSONString(), MakeOrderBean.class);
                                lsOrderNo = lOrderBean.getOrder_no();
                                msResellerId = lOrderBean.getReseller_id();
                            } else {
                                while (iterator.hasNext()) {
                                    Map.Entry<String, Object> next = iterator.next();
                                    MakeOrderBean lOrderBean = JSONObject.parseObject(next.getValue().toString(), MakeOrderBean.class);
                                    msResellerId = lOrderBean.getReseller_id();
                                    lsOrderNo = lOrderBean.getOrder_no();
                                }
                            }
                            // Starts the credit lookup here, not in initData, so msResellerId is
                            // already set when rows are compared.
                            tvPayOrderNo.setText("订单编号：" + lsOrderNo);
                            getUserCredit();
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {

                    }
                })
                .build().get();

    }

    /**
     * Sends {"order_id": msPreDataId, "pay_type": miPayType} as a raw JSON body. On err_code 0 it
     * hides the order layout and shows the success layout. 7001 reports insufficient credit
     * balance, 7002 an unsupported payment method, and any other code a generic failure.
     */
    private void setUseSuccess() {
        JSONObject lRaw = new JSONObject();
        lRaw.put("order_id", msPreDataId);
        lRaw.put("pay_type", miPayType);
        RestClient.builder()
                .loader(mContext)
                .url("retailer", "pay_order")
                .raw(lRaw.toJSONString())
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject lResultJo = JSON.parseObject(response);
                        int liCode = lResultJo.getInteger("err_code");
                        if(liCode==0){
                            layPaySuccess.setVisibility(View.VISIBLE);
                            layOrder.setVisibility(View.GONE);
                            ToastUtils.show("订单生成成功！", Toast.LENGTH_SHORT);
                        }else if(liCode==7001){
                            ToastUtils.show("信用分余额不足！", Toast.LENGTH_SHORT);
                        }else if(liCode==7002){
                            ToastUtils.show("不支持此种支付方式！", Toast.LENGTH_SHORT);
                        }else{
                            ToastUtils.show("订单失败！请重试", Toast.LENGTH_SHORT);
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        // Only network-level failures reach here; server-side rejections arrive in
                        // onSuccess with a non-zero err_code.
                        ToastUtils.show("订单提交失败！网络异常，请重试！", Toast.LENGTH_SHORT);
                    }
                })
                .build().post();
    }

    /**
     * Requests the whole credit list without parameters and filters it locally by reseller id.
     */
    private void getUserCredit() {
        RestClient.builder()
                .loader(mContext)
                .url("retailer", "get_value_list")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject lResultJo = JSON.parseObject(response);
                        int liCode = lResultJo.getInteger("err_code");
                        if (liCode == 0) {
                            JSONArray lJsondata = lResultJo.getJSONArray("data");
                            if (lJsondata.size() > 0) {
                                for (int i = 0; i < lJsondata.size(); i++) {
                                    JSONObject lJsonObject = lJsondata.getJSONObject(i);
                                    String lsResellerid = lJsonObject.getString("reseller_id");
                                    // Every matching row overwrites the labels, so if several rows
                                    // share the reseller id, the last one is what stays on screen.
                                    if (msResellerId.equals(lsResellerid)) {
                                        // A missing max_v turns into the text "null" through
                                        // string concatenation rather than throwing.
                                        String lsMaxv = lJsondata.getJSONObject(i).getInteger("max_v") + "";
                                        Integer lsV = lJsondata.getJSONObject(i).getInteger("v");
                                        tvV.setText("\u00a5"+lsMaxv);
                                        tvMaxV.setText("\u00a5"+lsV + "");
                                        tvRealV.setText("\u00a5"+msRealmoney);
                                    }

                                }
                            }
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {

                    }
                })
                .build().get();
    }

    @Override
    public void onClick(View v) {
        // Back and "view detail" both route to the order list with type 0 instead of simply
        // finishing.
        if (v.getId() == R.id.iv_back) {
            ARouter.getInstance().build("/moudulea/orderActivity").withInt("type", 0).navigation();
        } else if (v.getId() == R.id.iv_alpay) {
            // Only shows a not-yet-available notice; neither the highlight nor miPayType changes.
            ToastUtils.show("支付宝暂时未开通",Toast.LENGTH_SHORT);
        } else if (v.getId() == R.id.iv_creditpay) {
            if(mbonlyOnlinePay){
                ToastUtils.show("当使用平台优惠卷时,只能使用在线支付！", Toast.LENGTH_SHORT);
            }else{
                // Highlight and miPayType are set together so the icon shown matches the pay_type
                // that setUseSuccess will submit.
                setPayType(2);
                miPayType = 2;
                // Shows the hint panel for the selected method and hides the other one.
                layTripCreditpay.setVisibility(View.VISIBLE);
                layTripUnlinePay.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.iv_unlinepay) {
            if(mbonlyOnlinePay){
                ToastUtils.show("当使用平台优惠卷时,只能使用在线支付！", Toast.LENGTH_SHORT);
            }else{
                setPayType(1);
                miPayType = 1;
                layTripCreditpay.setVisibility(View.GONE);
                layTripUnlinePay.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.btn_nextstep) {

            if (miPayType == 0) {
                // finish only schedules this screen's destruction, so the navigation below still
                // runs and back will not return here.
                finish();
                ARouter.getInstance().build("/moudulea/PayActivity")
                        .withString("url", Core.getHost() + "shop_api/application/third_party/alipay/wappay/pay.php?WIDout_trade_no=" + msPreDataId)
                        .navigation();
            } else {
                // Any type other than 0 is submitted directly through pay_order.
                setUseSuccess();
            }
        } else if (v.getId() == R.id.btn_returnhome) {
            ARouter.getInstance().build("/core/home").navigation();
        } else if (v.getId() == R.id.btn_viewdetail) {
            ARouter.getInstance().build("/moudulea/orderActivity").withInt("type", 0).navigation();
        }
    }
}
