/*
 * Builds the signed-in retailer's profile page: it inflates the layout, fills the name, company
 * and picture from the cached SignBean in AccountManager, then sends three REST requests whose
 * success callbacks write coupon count, credit value and order badges into the views. Failure
 * callbacks are empty and responses with a non-zero err_code are ignored, so on error the views
 * keep their layout values. onResume reloads only the picture from the cached SignBean. The
 * fragment itself is the click listener for every tappable view, and onClick either opens an
 * ARouter route or, for the address row, fetches address details and shows them in a dialog.
 */
package com.app.retaler_module_a.ui.activity.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.retaler_module_a.R;
import com.app.retaler_module_a.bean.EmAddressBean;
import com.app.retaler_module_a.ui.weights.dialog.OptionDlg;
import com.app.retalier_core.app.Core;
import com.app.retalier_core.app.user.AccountManager;
import com.app.retalier_core.app.user.SignBean;
import com.app.retalier_core.net.RestClient;
import com.app.retalier_core.net.callback.IFailure;
import com.app.retalier_core.net.callback.ISuccess;
import com.app.retalier_core.ui.fragment.base.CoreFragment;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment extends CoreFragment {


    private AppCompatTextView tvUserName;
    private AppCompatTextView tvRetailerName;
    private AppCompatTextView tvCredit;
    private AppCompatTextView tvCoupon;
    private AppCompatTextView tvMsgOutOrder;
    private AppCompatTextView tvMsgGetOrder;
    private AppCompatTextView tvMsgSendExpress;
    private AppCompatTextView tvMsgSendOrder;
    private AppCompatTextView tvMsgPayOut;
    private AppCompatTextView tvAllOrder;
    private LinearLayout layUserInfo;
    private AppCompatImageView ivSetting;
    private CircleImageView ivUserPic;
    private LinearLayout layCredit;
    private LinearLayout layCoupon;
    private RelativeLayout laySend;
    private RelativeLayout laySendedexpress;
    private RelativeLayout layGetorder;
    private RelativeLayout layOutorder;
    /**
     * Root view inflated in onCreateView; initView and initData find their children through it, so
     * it must be assigned before either runs.
     */
    private View mView;
    private RelativeLayout layPayout;
    private LinearLayout lay_address, lay_emaaddress;
    private AppCompatImageView ivMyMsgIcon;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_mine, null);
        // Order matters: initView assigns the view fields that initData and all three request
        // callbacks write into, so it must come first.
        initView();
        initData();
        // Each request reads only AccountManager and its own response, so their order among
        // themselves does not matter.
        getUserCoupon();
        getUserCredit();
        getOrderInfo();
        return mView;
    }

    private void initView() {
        tvUserName = mView.findViewById(R.id.tv_username);
        tvRetailerName = mView.findViewById(R.id.tv_retailername);
        ivUserPic = mView.findViewById(R.id.iv_userpic);
        tvCredit = mView.findViewById(R.id.tv_credit);
        tvCoupon = mView.findViewById(R.id.tv_coupon);
        ivSetting = mView.findViewById(R.id.iv_setting);
        layUserInfo = mView.findViewById(R.id.lay_userinfo);
        tvMsgOutOrder = mView.findViewById(R.id.tv_msg_outOrder);
        tvMsgGetOrder = mView.findViewById(R.id.tv_msg_getorder);
        tvMsgPayOut = mView.findViewById(R.id.tv_msg_payout);
        tvMsgSendExpress = mView.findViewById(R.id.tv_msg_sendedExpress);
        tvMsgSendOrder = mView.findViewById(R.id.tv_msg_sendOrder);
        layCredit = mView.findViewById(R.id.lay_credit);
        layPayout = mView.findViewById(R.id.lay_payout);
        tvAllOrder = mView.findViewById(R.id.all_order);
        laySend = mView.findViewById(R.id.lay_send);
        laySendedexpress = mView.findViewById(R.id.lay_sendedexpress);
        layGetorder = mView.findViewById(R.id.lay_getorder);
        layOutorder = mView.findViewById(R.id.lay_outorder);
        layCoupon = mView.findViewById(R.id.lay_coupon);
        lay_emaaddress = mView.findViewById(R.id.lay_emaaddress);
        lay_address = mView.findViewById(R.id.lay_address);
        // Passing this as the listener compiles only because CoreFragment is a
        // View.OnClickListener; every registered view is routed through onClick by its id.
        lay_address.setOnClickListener(this);
        ivMyMsgIcon = mView.findViewById(R.id.iv_my_msg_icon);
        ivMyMsgIcon.setOnClickListener(this);
        lay_emaaddress.setOnClickListener(this);
        layPayout.setOnClickListener(this);
        laySend.setOnClickListener(this);
        laySendedexpress.setOnClickListener(this);
        layGetorder.setOnClickListener(this);
        layOutorder.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        layUserInfo.setOnClickListener(this);
        tvAllOrder.setOnClickListener(this);
        layCoupon.setOnClickListener(this);
        ivUserPic.setOnClickListener(this);
        layCredit.setOnClickListener(this);
    }

    private void initData() {

        // The picture URL is host plus "api/pic/" plus the stored value, so a stored value of
        // a.png loads host + "api/pic/a.png"; an empty value shows the app icon instead.
        SignBean userInfo = AccountManager.getUserInfo();
        if (!TextUtils.isEmpty(userInfo.getPic())) {
            Glide.with(mContext).load(Core.getHost() + "api/pic/" + userInfo.getPic()).into(ivUserPic);
        } else {
            ivUserPic.setImageResource(R.drawable.appicon);
        }
        // Name and company are set only here, not in onResume.
        tvUserName.setText(userInfo.getUser_name());
        tvRetailerName.setText(userInfo.getCname());
    }

    @Override
    public void onResume() {
        // Repeats the picture logic from initData so that a picture value changed in the cached
        // SignBean while the fragment was away is shown on return; name and company are not
        // refreshed.
        SignBean userInfo = AccountManager.getUserInfo();
        if (!TextUtils.isEmpty(userInfo.getPic())) {
            Glide.with(mContext).load(Core.getHost() + "api/pic/" + userInfo.getPic()).into(ivUserPic);
        } else {
            ivUserPic.setImageResource(R.drawable.appicon);
        }
        super.onResume();
    }


    /**
     * Fetches the user record and, on err_code 0, trims data.pic. A non-empty value is loaded and
     * written back to the cached SignBean as a full URL, while an empty value resets the picture
     * to the app icon and stores an empty string.
     */
    private void getUserData() {
        RestClient.builder()
                .loader(mContext)
                .url("retailer", "get_user_info")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject jsonObject = JSON.parseObject(response);
                        if (jsonObject.getInteger("err_code") == 0) {
                            String pic = jsonObject.getJSONObject("data").getString("pic").trim();
                            if (!TextUtils.isEmpty(pic)) {
                                Glide.with(mContext).load(Core.getHost() + "api/pic/" + pic).into(ivUserPic);
                                AccountManager.getUserInfo().setPic(Core.getHost() + "api/pic/" + pic);
                            } else {
                                ivUserPic.setImageResource(R.drawable.appicon);
                                AccountManager.getUserInfo().setPic("");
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
     * Requests the coupon list filtered with is_used and is_expired both set to "0" and shows
     * data.total_num in tvCoupon.
     */
    private void getUserCoupon() {
        RestClient.builder()
                .loader(mContext)
                .url("pub", "coupon_list")
                .params("is_used", "0")
                .params("is_expired", "0")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject jsonObject = JSON.parseObject(response);
                        if (jsonObject.getInteger("err_code") == 0) {
                            Integer total_num = jsonObject.getJSONObject("data").getInteger("total_num");
                            // A missing total_num shows "0"; otherwise the number is shown as
                            // text, so total_num 3 shows "3".
                            String couponNum = total_num == null ? "0" : "" + jsonObject.getJSONObject("data").getInteger("total_num");
                            tvCoupon.setText(!TextUtils.isEmpty(couponNum) ? couponNum : "0");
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
     * Shows the "v" field of the first element of the data array as the credit value. For data
     * [{"v":120}], tvCredit shows "120".
     */
    private void getUserCredit() {
        RestClient.builder()
                .loader(mContext)
                .url("retailer", "get_value_list")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject jsonObject = JSON.parseObject(response);
                        if (jsonObject.getInteger("err_code") == 0) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // An empty data array leaves tvCredit unchanged.
                            if (jsonArray.size() > 0) {
                                Integer value = ((JSONObject) jsonArray.get(0)).getInteger("v");
                                // A missing "v" shows "0".
                                String credit = value == null ? "0" : "" + ((JSONObject) jsonArray.get(0)).getInteger("v");
                                tvCredit.setText(!TextUtils.isEmpty(credit) ? credit : "0");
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
     * Requests order counts for the current retailer id. data must be an array with at least five
     * entries, read by position: index 0 feeds tvMsgPayOut, 1 tvMsgSendOrder, 2 tvMsgSendExpress,
     * 3 tvMsgGetOrder and 4 tvMsgOutOrder. For [2,0,1,0,5], the badges show "2", hidden, "1",
     * hidden and "5".
     */
    private void getOrderInfo() {
        RestClient.builder()
                .loader(mContext)
                .url("order", "retailer_order_num")
                .params("retailer_id", AccountManager.getUserInfo().getId())
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject jsonObject = JSON.parseObject(response);
                        if (jsonObject.getInteger("err_code") == 0) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // Order counts by state; a badge is hidden when its count is not positive
                            if (jsonArray.size() >= 5) {
                                // Each entry is cast to Integer, so a non-integer value in the
                                // first five positions throws ClassCastException inside the
                                // callback.
                                if (jsonArray.get(0) != null && ((Integer) jsonArray.get(0)) > 0) {
                                    tvMsgPayOut.setText("" + jsonArray.get(0));
                                } else {
                                    // GONE removes the badge from layout; this method never sets
                                    // it visible again.
                                    tvMsgPayOut.setVisibility(View.GONE);
                                }

                                if (jsonArray.get(1) != null && ((Integer) jsonArray.get(1)) > 0) {
                                    tvMsgSendOrder.setText("" + jsonArray.get(1));
                                } else {
                                    tvMsgSendOrder.setVisibility(View.GONE);
                                }

                                if (jsonArray.get(2) != null && ((Integer) jsonArray.get(2)) > 0) {
                                    tvMsgSendExpress.setText("" + jsonArray.get(2));
                                } else {
                                    tvMsgSendExpress.setVisibility(View.GONE);
                                }

                                if (jsonArray.get(3) != null && ((Integer) jsonArray.get(3)) > 0) {
                                    tvMsgGetOrder.setText("" + jsonArray.get(3));

                                } else {
                                    tvMsgGetOrder.setVisibility(View.GONE);
                                }
                                if (jsonArray.get(4) != null && ((Integer) jsonArray.get(4)) > 0) {
                                    tvMsgOutOrder.setText("" + jsonArray.get(4));
                                } else {
                                    tvMsgOutOrder.setVisibility(View.GONE);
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
                .build()
                .get();
    }

    /**
     * Sends the user id inside the query string of the URL itself and uses POST. On err_code 0,
     * data is converted back to JSON text so Gson can map it onto EmAddressBean, which is handed
     * to the address dialog; on any other result nothing is shown.
     */
    private void getEmAddress() {
        RestClient.builder()
                .loader(mContext)
                .url("?c=retailer&m=emorder_addr_detail&p=android&user_id="+AccountManager.getUserInfo().getId())
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject jsonObject = JSON.parseObject(response);
                        if (jsonObject.getInteger("err_code") == 0) {
                            // A data field that is missing or not an object fails here before the
                            // dialog is reached.
                            EmAddressBean emAddressBean = new Gson().fromJson(jsonObject.getJSONObject("data").toJSONString(), EmAddressBean.class);
                            OptionDlg.showAmAddressDialog(mContext,emAddressBean);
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
    /**
     * Dispatches on the clicked view's id. Each route string must match the path registered by its
     * target activity for ARouter navigation to resolve.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_setting) {
            ARouter.getInstance()
                    .build("/moudulea/setting")
                    .navigation();
        } else if (v.getId() == R.id.lay_userinfo || v.getId() == R.id.iv_userpic) {
            ARouter.getInstance()
                    .build("/moudulea/userinfo")
                    .navigation();
        } else if (v.getId() ==R.id.all_order){
            ARouter.getInstance()
                    .build("/moudulea/orderActivity")
                    .withInt("type",0)
                    .navigation();
        }else if (v.getId() ==R.id.lay_payout){
            ARouter.getInstance()
                    .build("/moudulea/orderActivity")
                    .withInt("type",1)
                    .navigation();
        }else if (v.getId() ==R.id.lay_send){
            ARouter.getInstance()
                    .build("/moudulea/orderActivity")
                    .withInt("type",2)
                    .navigation();
        }else if (v.getId() ==R.id.lay_sendedexpress){
            ARouter.getInstance()
                    .build("/moudulea/orderActivity")
                    .withInt("type",3)
                    .navigation();
        }else if (v.getId() ==R.id.lay_getorder){
            ARouter.getInstance()
                    .build("/moudulea/orderActivity")
                    .withInt("type",4)
                    .navigation();
        }else if (v.getId() ==R.id.lay_outorder){
            ARouter.getInstance()
                    .build("/moudulea/orderActivity")
                    .withInt("type",5)
                    .navigation();
        }else if (v.getId() ==R.id.lay_credit){
            ARouter.getInstance()
                    .build("/moudulea/creditActivity")
                    .navigation();
        }else if (v.getId() ==R.id.lay_coupon){
            ARouter.getInstance()
                    .build("/module_b/MyCouponsActivity")
                    .navigation();
        }else if (v.getId() == R.id.lay_address){
            ARouter.getInstance()
                    .build("/moudulea/AddrActivity")
                    .withString("ref","my")
                    .navigation();
        }else if (v.getId() == R.id.iv_my_msg_icon){
            ARouter.getInstance().build("/module_b/MessageActivity").navigation();
        }else if (v.getId() == R.id.lay_emaaddress){
            // Unlike the other rows this does not navigate; the dialog appears only after a
            // successful response.
            getEmAddress();
        }
    }
}
