/*
 * Shows the retailer's Alipay account number and account name on a read-only screen. onCreate
 * inflates the layout and then calls three steps in order. initView collects the two text views.
 * initData starts a GET request whose success callback parses the response with AnalysisUtil and
 * passes the bean to showView. initEvents makes the title bar's left text close the screen. The
 * views are filled only after the response arrives, and the request uses this activity as its
 * loader.
 */
package com.app.retaler_module_b.ui.activity.oto;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.retaler_module_b.ui.module.AliPayMsgBean;
import com.app.retaler_module_b.util.AnalysisUtil;
import com.app.retalier_core.net.RestClient;
import com.app.retalier_core.net.callback.IError;
import com.app.retalier_core.net.callback.IFailure;
import com.app.retalier_core.net.callback.ISuccess;
import com.app.retalier_core.ui.activity.base.CoreActivtiy;
import com.app.retalier_module_b.R;
import com.aries.ui.view.title.TitleBarView;

public class AliPayMsgActivity extends CoreActivtiy {
    private TitleBarView    titleBarView;
    /**
     * Index 0 is the account number view and index 1 is the account name view; showView depends on
     * this order.
     */
    private TextView[]      textViews;

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipaymsg);
        // initView must run first, because initEvents dereferences titleBarView and the request
        // callback writes into textViews.
        initView();
        initData();
        initEvents();

    }

    private void initView() {
        titleBarView = findViewById(R.id.titleBar);
        textViews = new TextView[]{
                findViewById(R.id.tv_aliaccount),
                findViewById(R.id.tv_aliname),
        };
    }

    private void initData() {
        getAliPayMsg();
    }

    private void initEvents() {
        titleBarView.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void getAliPayMsg(){
        RestClient.builder()
                .url("?c=retailer&m=get_retailer_alipay")
                .loader(this)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // When analysis yields null, nothing is shown and the views keep their
                        // layout text.
                        AliPayMsgBean aliPayMsgBean = AnalysisUtil.analysis(AliPayMsgActivity.this,response,AliPayMsgBean.class);
                        if (aliPayMsgBean!=null){
                            showView(aliPayMsgBean);
                        }
                        Log.e("@@@",response);
                    }
                }).error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        // Server-reported errors appear as a short toast with the message the
                        // server returned.
                        Toast.makeText(AliPayMsgActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }).failure(new IFailure() {
                    @Override
                    public void onFailure() {
                    }
                })
                .build()
                .get();
    }

    private void showView(AliPayMsgBean aliPayMsgBean){
        AliPayMsgBean.DataBean dataBean=aliPayMsgBean.getData();
        if (dataBean!=null){
            // Each field is set only when it is non-null, so a missing value leaves the layout
            // text in place instead of blanking the view.
            if (dataBean.getAlipay_card_no()!=null) {
                textViews[0].setText(dataBean.getAlipay_card_no());
            }
            if (dataBean.getAlipay_name()!=null) {
                textViews[1].setText(dataBean.getAlipay_name());
            }
        }
    }
}
