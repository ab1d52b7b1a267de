/*
 * Shows the platform coupon list and walks the user through claiming a coupon and turning it into
 * a pre-order. onCreate binds views, starts an asynchronous GET for the list, then wires the title
 * bar. When the list arrives, showplatform builds the adapter and reacts to row taps by the row's
 * shopping_state. One state opens a quantity dialog that leads to get_new_platform_coupon. On
 * success that shows a tips dialog whose click calls pre_order_coupon, and that call finally
 * routes to the make-order screen with the pre-order id. Server error messages from every request
 * are shown as toasts.
 */
package com.app.retaler_module_b.ui.activity.coupon;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.retaler_module_b.ui.adapter.couponadapter.PlatformCouponsAdapter;
import com.app.retaler_module_b.ui.dialog.CouponsTipsDialog;
import com.app.retaler_module_b.ui.dialog.ReceiveDialog;
import com.app.retaler_module_b.ui.module.NewPlatformCouponBean;
import com.app.retaler_module_b.ui.module.PlatformBean;
import com.app.retaler_module_b.ui.module.PreOrderCouponBean;
import com.app.retaler_module_b.util.AnalysisUtil;
import com.app.retalier_core.net.RestClient;
import com.app.retalier_core.net.callback.IError;
import com.app.retalier_core.net.callback.IFailure;
import com.app.retalier_core.net.callback.ISuccess;
import com.app.retalier_core.ui.activity.base.CoreActivtiy;
import com.app.retalier_module_b.R;
import com.aries.ui.view.title.TitleBarView;

import java.util.List;

/**
 * 平台优惠券的页面
 */
public class PlatformCouponsActivity extends CoreActivtiy{

    private ListView listView;
    private TitleBarView titleBar;
    /**
     * Holds the list from the last successful load; the same reference is handed to the adapter.
     */
    private List<PlatformBean.DataBean> dataBeanList;
    /**
     * Both dialog fields are reassigned with a fresh instance each time a dialog is needed, so
     * they only ever point at the most recent one.
     */
    private CouponsTipsDialog couponsTipsDialog;
    private ReceiveDialog receiveDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_platformcoupons);
        // initViews must run first: initEvents dereferences titleBar, and the list callback
        // started by initData writes into listView.
        initViews();
        initData();
        initEvents();
    }

    private void initViews() {
        listView = findViewById(R.id.lv_list);
        titleBar = findViewById(R.id.titleBar);
    }

    private void initData() {
        getData();
    }

    private void getData() {
        // Asynchronous GET; the result reaches the screen only through the success callback, after
        // onCreate has returned.
        RestClient.builder()
                .url("?c=retailer&m=get_platform_list")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        PlatformBean bean = AnalysisUtil.analysis(PlatformCouponsActivity.this, response, PlatformBean.class);
                        // Only a non-null parsed bean is displayed; otherwise the list stays
                        // empty.
                        if (bean != null) {
                            showplatform(bean);
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        Toast.makeText(PlatformCouponsActivity.this, msg, Toast.LENGTH_SHORT).show();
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

    private void showplatform(PlatformBean bean) {
        dataBeanList = bean.getData();
        // A new adapter is created for each successful load rather than refreshing an existing
        // one.
        PlatformCouponsAdapter platformCouponsAdapter = new PlatformCouponsAdapter(PlatformCouponsActivity.this, dataBeanList);
        listView.setAdapter(platformCouponsAdapter);

        platformCouponsAdapter.setPlatformCouponsAdapter(new PlatformCouponsAdapter.OnPlatformCouponsAdapter() {
            @Override
            public void onPlatformCouponsAdapter(PlatformBean.DataBean dataBean, int shopping_state) {
                // The tapped row's shopping_state picks the dialog; values other than 0, 1 and 2
                // open nothing.
                if (shopping_state==0) {
                    couponsTipsDialog = new CouponsTipsDialog(PlatformCouponsActivity.this, R.style.dialog, 1);
                    couponsTipsDialog.show();
                } else if (shopping_state==1){
                    // Passes the row's retailer max num value and 0 to the quantity dialog; the
                    // claim request is sent only once the user confirms there.
                    receiveDialog = new ReceiveDialog(PlatformCouponsActivity.this, R.style.dialog, dataBean.getRetailer_max_num(),0);
                    receiveDialog.show();
                    receiveDialog.setOnClickReceive(new ReceiveDialog.OnClickReceive() {
                        @Override
                        public void onClickReceive(int num) {
                            // Sends the row's id as the coupon definition id together with the
                            // quantity chosen in the dialog.
                            get_new_platform_coupon(dataBean.getId(), num);
                        }
                    });
                } else if (shopping_state==2){
                    couponsTipsDialog = new CouponsTipsDialog(PlatformCouponsActivity.this, R.style.dialog, 2);
                    couponsTipsDialog.show();
                }
            }
        });
    }

    private void initEvents() {
        titleBar.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleBar.setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/module_b/MyCouponsActivity")
                        .navigation();
            }
        });
    }

    /**
     * Claims num coupons of one definition, then offers a tips dialog that leads on to the
     * pre-order step.
     */
    private void get_new_platform_coupon(String coupon_def_id, int num) {
        // The body is built by string concatenation and num is sent as a quoted string, e.g. id
        // "7" with num 3 gives {"coupon_def_id":"7","num":"3"}.
        RestClient.builder()
                .url("?c=retailer&m=get_new_platform_coupon")
                .raw("{\"coupon_def_id\":\""+coupon_def_id+"\",\"num\":\""+num +"\"}")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        NewPlatformCouponBean newPlatformCouponBean = AnalysisUtil.analysis(PlatformCouponsActivity.this, response, NewPlatformCouponBean.class);
                        if (newPlatformCouponBean != null) {
                            // This tips dialog is the one whose click listener continues the flow;
                            // the dialogs opened directly from list taps get no listener here.
                            couponsTipsDialog = new CouponsTipsDialog(PlatformCouponsActivity.this, R.style.dialog, 0);
                            couponsTipsDialog.show();
                            couponsTipsDialog.setOnClickCouponsTips(new CouponsTipsDialog.OnClickCouponsTips() {
                                @Override
                                public void onClickCouponsTips() {
                                    // Only the first element of the claim response supplies
                                    // prod_id and reseller_id, so that list must hold at least one
                                    // entry; coupon_def_id is reused as coupon_id.
                                    pre_order_coupon(newPlatformCouponBean.getData().get(0).getProd_id(),
                                            coupon_def_id, newPlatformCouponBean.getData().get(0).getReseller_id(), num);
                                }
                            });
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        Toast.makeText(PlatformCouponsActivity.this, msg, Toast.LENGTH_SHORT).show();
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

    private void pre_order_coupon(String prod_id, String coupon_id, String reseller_id, int num) {
        // All four values are sent as quoted strings, e.g. prod_id "p1", coupon_id "7",
        // reseller_id "r1", num 2 gives
        // {"prod_id":"p1","coupon_id":"7","reseller_id":"r1","num":"2"}.
        RestClient.builder()
                .url("?c=retailer&m=pre_order_coupon")
                .raw("{\"prod_id\":\""+prod_id+"\",\"coupon_id\":\""+coupon_id +"\",\"reseller_id\":\""+reseller_id
                        +"\",\"num\":\""+num+"\"}")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        PreOrderCouponBean bean = AnalysisUtil.analysis(PlatformCouponsActivity.this, response, PreOrderCouponBean.class);
                        if (bean != null) {
                            // The make-order screen receives the server's pre-order id under the
                            // key "predata".
                            ARouter.getInstance().build("/moudulea/makeOrderActivity")
                                    .withString("predata", bean.getData().getPre_order_id())
                                    .navigation();
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        Toast.makeText(PlatformCouponsActivity.this, msg, Toast.LENGTH_SHORT).show();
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
     * Overrides the inherited click handler; clicks on this screen are handled by the listeners
     * set in initEvents and showplatform.
     */
    @Override
    public void onClick(View v) {

    }

}
