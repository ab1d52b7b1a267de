/*
 * Confirms an order before it is placed. It loads one or more pre-orders, lists them with a coupon
 * choice for each, shows the item count and total, picks a delivery address and posts the final
 * order. onCreate runs initView, initData and getAddress in that order. initData either uses the
 * pre-order ids from the "predata" extra or, for type 2, first asks the server for an urgent
 * pre-order and uses the ids it returns. The network callbacks and makeNewOrder share the chosen
 * coupons (mCouponId), the pre-order id string (msPreData) and the address (mOrderAddressBean).
 */
package com.app.retaler_module_a.ui.activity.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.retaler_module_a.R;
import com.app.retaler_module_a.adapter.AdpMakeOrder;
import com.app.retaler_module_a.bean.MakeOrderBean;
import com.app.retaler_module_a.bean.OrderAddressBean;
import com.app.retaler_module_a.util.FullyLinearLayoutManager;
import com.app.retalier_core.net.RestClient;
import com.app.retalier_core.net.RestClientBuilder;
import com.app.retalier_core.net.callback.IFailure;
import com.app.retalier_core.net.callback.ISuccess;
import com.app.retalier_core.ui.activity.base.CoreActivtiy;
import com.app.retalier_core.util.toast.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@Route(path = "/moudulea/makeOrderActivity")
public class makeOrderActivity extends CoreActivtiy {
    /**
     * Raw list of JSONObjects, each with an "orderid" and a "couponid" key, one per coupon choice;
     * entries are cast back to JSONObject wherever they are read.
     */
    private List mCouponId;
    /**
     * Taken from the "type" extra in initData, with a default of 1; the value 2 switches to the
     * urgent flow and also changes the address request and the address click handling.
     */
    private int miType = -1;
    /**
     * Comma separated pre-order ids, sent as order_id when details are fetched and as pre_order_id
     * when the order is placed.
     */
    private String msPreData;
    private List<MakeOrderBean> arrMakeOrderData;
    private List<OrderAddressBean> arrAddressData;
    private ImageView ivBack;
    private AppCompatButton btnSumbit;
    private AppCompatTextView tvUsrName, tvPhone, tvAddress, tvSummoney, tvSumnum, tvProdNum;

    private TextView tvTitle;
    private RecyclerView recyclerOrder;
    private AdpMakeOrder adpMakeOrder;
    private RelativeLayout layAddress;
    private OrderAddressBean mOrderAddressBean;
    /**
     * Set in every onCreate, so getInstance returns the screen created most recently, which lets
     * outside code reach setTextView.
     */
    private static makeOrderActivity activityInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_makeorder);
        // Assigned before the views are bound, so a caller reaching this screen through
        // getInstance finds the current one.
        activityInstance = this;
        initView();
        initData();
        // Must run after initData, because it reads miType to decide whether to request every
        // address.
        getAddress();
    }

    public static makeOrderActivity getInstance() {
        return activityInstance;
    }

    //填写新地址时使用
    public void setTextView(String id, String name, String phone, String address,
                            String city, int status) {
        try {
            // A bean is only made when no address is selected yet; later calls
            // overwrite the fields of the existing bean.
            if (mOrderAddressBean == null)
                mOrderAddressBean = new OrderAddressBean();

            mOrderAddressBean.setId(id);
            mOrderAddressBean.setCname(name);
            mOrderAddressBean.setPhone(phone);
            mOrderAddressBean.setAddr(address);
            mOrderAddressBean.setIs_default(status);
            mOrderAddressBean.setCity(city);
        } catch (Exception e) {
        }
        if (mOrderAddressBean == null)
            ToastUtils.show("选择地址失败！请重试", Toast.LENGTH_SHORT);
        // The labels are filled straight from the arguments, not from the bean.
        tvUsrName.setText(name);
        tvPhone.setText(phone);
        tvAddress.setText(address);

    }

    private void initView() {
        tvUsrName = findViewById(R.id.tv_username);
        tvPhone = findViewById(R.id.tv_phone);
        tvAddress = findViewById(R.id.tv_address);
        recyclerOrder = findViewById(R.id.recyclew_order);
        tvTitle = findViewById(R.id.toolbar_title);
        ivBack = findViewById(R.id.iv_back);
        btnSumbit = findViewById(R.id.btn_sumbit);
        tvSummoney = findViewById(R.id.tv_summoney);
        tvSumnum = findViewById(R.id.tv_sumnum);
        tvProdNum = findViewById(R.id.tv_prod_sum);
        layAddress = findViewById(R.id.lay_select_address);
        layAddress.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        btnSumbit.setOnClickListener(this);
        recyclerOrder.setLayoutManager(new FullyLinearLayoutManager(mContext));
    }

    private void initData() {
        arrMakeOrderData = new ArrayList<>();
        arrAddressData = new ArrayList<>();
        mCouponId = new ArrayList();
        msPreData = getIntent().getStringExtra("predata");
        miType = getIntent().getIntExtra("type", 1);
        tvTitle.setText("确认订单");
        // In the urgent flow, makeOrderData runs only from the success callback of the urgent
        // request, so the list stays empty if that request fails.
        if (miType == 2) {
            setUrgentOrder(getIntent().getStringExtra("prod_id"),
                    getIntent().getIntExtra("prod_num", 0),
                    getIntent().getStringExtra("prod_date"));
        } else {
            makeOrderData(msPreData);
        }
    }

    private void setUrgentOrder(String prodId, int num, String date) {
        JSONObject params = new JSONObject();
        params.put("prod_id", prodId);
        // The quantity is sent as a string, not as a JSON number.
        params.put("num", String.valueOf(num));
        params.put("p_date", date);
        RestClient.builder().loader(mContext)
                .url("retailer", "pre_order_emrg")
                .raw(params.toJSONString())
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject object = JSON.parseObject(response);
                        if (object.getInteger("err_code") == 0) {
                            // The server's ids replace msPreData, so a later submission sends
                            // these ids and not the intent extra.
                            msPreData = object.getString("data");
                            makeOrderData(msPreData);
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {

                    }
                })
                .build().post();
    }

    //获取临时订单数据
    private void makeOrderData(String data) {
        RestClient.builder().loader(mContext).url("order", "order_detail")
                .params("order_id", data)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject object = JSON.parseObject(response);
                        if (object.getInteger("err_code") == 0) {
                            JSONObject jsonObject = object.getJSONObject("data");
                            Iterator entries = jsonObject.entrySet().iterator();
                            Map.Entry entry;
                            // With one id, "data" is the order object itself. With several ids,
                            // such as "12,13", "data" maps each entry to an order object and each
                            // value becomes one bean, in the map's iteration order.
                            if (data.split(",").length == 1) {
                                MakeOrderBean bean = JSONObject.parseObject(jsonObject.toString(), MakeOrderBean.class);
                                arrMakeOrderData.add(bean);
                            } else {
                                while (entries.hasNext()) {
                                    entry = (Map.Entry) entries.next();
                                    MakeOrderBean bean = JSONObject.parseObject(entry.getValue().toString(), MakeOrderBean.class);
                                    arrMakeOrderData.add(bean);
                                }
                            }

                            // The totals are shown before the adapter exists, so they appear even
                            // if no coupon is ever touched.
                            refreshMoney();
                            adpMakeOrder = new AdpMakeOrder(mContext, arrMakeOrderData);
                            recyclerOrder.setAdapter(adpMakeOrder);
                            // An empty couponId means the coupon for that order was cleared. The
                            // loop searches from the end and removes only the first match it
                            // finds, that is, the newest entry for that order id. A non-empty id
                            // appends a new entry.
                            adpMakeOrder.setOnSelectCoupon(new AdpMakeOrder.selectConpon() {
                                @Override
                                public void couponOption(String couponDetailId, String couponId, int money) {
                                    if (TextUtils.isEmpty(couponId)) {
                                        for (int i = mCouponId.size() - 1; i >= 0; i--)
                                            if (TextUtils.equals(couponDetailId, ((JSONObject) mCouponId.get(i)).getString("orderid"))) {
                                                mCouponId.remove(i);
                                                break;
                                            }
                                    } else {
                                        JSONObject object = new JSONObject();
                                        object.put("orderid", couponDetailId);
                                        object.put("couponid", couponId);
                                        mCouponId.add(object);
                                    }
                                    // The totals are rebuilt from the beans after each coupon
                                    // change, and the coupon list itself is not read here.
                                    refreshMoney();
                                }
                            });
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
     * Sums getReal_price over all pre-orders and counts the entries of each prod_detail list. For
     * example, orders priced 10.5 and 4, with 2 and 1 products, show "共3件," and "14.50". The sum
     * is a float, so it is rounded only when formatted.
     */
    private void refreshMoney() {
        float money = 0.00f;
        int prodnum = 0;
        for (int a = 0; a < arrMakeOrderData.size(); a++) {
            money += arrMakeOrderData.get(a).getReal_price();
            prodnum += arrMakeOrderData.get(a).getProd_detail().size();
        }
        tvSumnum.setText("共" + prodnum + "件,");
        // With "0.00" the pattern always shows two decimals and a leading zero: 12.5 shows
        // "12.50" and 0 shows "0.00".
        tvSummoney.setText(new DecimalFormat("0.00").format(money));
    }


    private void makeNewOrder() {
        // An address is required before anything is sent; it comes either from getAddress (the
        // default address) or from setTextView.
        if (mOrderAddressBean == null) {
            ToastUtils.show("请选择收货地址！", Toast.LENGTH_SHORT);
            return;
        }
        if (mOrderAddressBean == null || TextUtils.isEmpty(mOrderAddressBean.getId()) || TextUtils.isEmpty(msPreData)) {
            ToastUtils.show("订单生成失败！请重试", Toast.LENGTH_SHORT);
            return;
        }
        // For example, ids "12,13" with coupon "c1" chosen on order 13 give "" then "," for 12,
        // then ",c1," for 13. Every matching entry for an id is appended, so an empty slot means
        // no coupon for that pre-order.
        String[] preOrderIds = msPreData.split(",");
        String couponSlots = "";
        // one coupon id (or empty) per pre-order, comma separated
        for (int a = 0; a < preOrderIds.length; a++) {
            for (int b = 0; b < mCouponId.size(); b++) {
                if (preOrderIds[a].equals(((JSONObject) mCouponId.get(b)).getString("orderid")))
                    couponSlots += ((JSONObject) mCouponId.get(b)).getString("couponid");
            }
            couponSlots += ",";
        }

        // Drops the trailing comma, so ",c1," becomes ",c1" and the slot count equals the number
        // of pre-order ids.
        String couponIds = couponSlots.substring(0, couponSlots.length() - 1);
        JSONObject object = new JSONObject();
        object.put("addr_id", mOrderAddressBean.getId());
        object.put("coupon_id", couponIds);
        object.put("pre_order_id", msPreData);
        RestClient.builder().loader(mContext)
                .url("retailer", "new_order")
                .raw(object.toJSONString())
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        if (JSON.parseObject(response).getInteger("err_code") == 0) {
                            // This screen closes first, then the pay screen opens with the
                            // pre-order ids and the total exactly as displayed, including the
                            // two-decimal formatting.
                            finish();
                            ARouter.getInstance()
                                    .build("/moudulea/makeOrderPayActivity")
                                    .withString("data_id", msPreData)
                                    .withString("realmoney", tvSummoney.getText().toString())
                                    .navigation();
                        } else {
                            ToastUtils.show("订单生成失败！请重试", Toast.LENGTH_SHORT);

                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show("订单生成失败！请重试", Toast.LENGTH_SHORT);
                    }
                })
                .build().post();

    }

    //获取默认地址信息用于默认渲染
    private void getAddress() {
        // The builder is kept in a variable so that a body can be added for the urgent case before
        // the callbacks are attached.
        RestClientBuilder builder = RestClient.builder().loader(mContext)
                .url("retailer", "addr_list");
        // Only urgent orders ask for show_all=1, sent as a raw JSON body on the GET request.
        if (miType == 2) {
            JSONObject object = new JSONObject();
            object.put("show_all", 1);
            builder.raw(object
                    .toJSONString());
        }
        builder
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject object = JSON.parseObject(response);
                        if (object.getInteger("err_code") == 0) {
                            // The address list is nested one level down: a "data" array inside the
                            // "data" object.
                            JSONArray dataArr = object.getJSONObject("data").getJSONArray("data");
                            for (int i = 0; i < dataArr.size(); i++) {
                                OrderAddressBean bean = JSONObject.parseObject(dataArr.get(i).toString(), OrderAddressBean.class);
                                // Each address marked default overwrites the previous choice and
                                // the labels, so if several are marked, the last one in the array
                                // wins. Every address, default or not, is still added to
                                // arrAddressData.
                                if (bean.getIs_default() == 1) {
                                    mOrderAddressBean = bean;
                                    tvUsrName.setText(bean.getCname());
                                    tvPhone.setText(bean.getPhone());
                                    tvAddress.setText(bean.getAddr());
                                }
                                arrAddressData.add(bean);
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
        // Clicks are dispatched by view id; this activity is registered as the listener for the
        // back icon, the submit button and the address row in initView.
        if (v.getId() == R.id.iv_back)
            finish();
        else if (v.getId() == R.id.btn_sumbit)
            makeNewOrder();
        else if (v.getId() == R.id.lay_select_address) {
            // Urgent orders may not change the address here and only show an error string; other
            // orders open the address screen with ref "order".
            if (miType == 2)
                Toast.makeText(mContext, getString(R.string.error_showaddress), Toast.LENGTH_SHORT).show();
            else
                ARouter.getInstance().build("/moudulea/AddrActivity")
                        .withString("ref", "order")
                        .navigation();
        }
    }
}
