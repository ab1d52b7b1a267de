/*
 * Order detail screen: onCreate sets the title and back button, then sends one GET for the order
 * id from the intent. On err_code 0 the data object becomes a MakeOrderBean, which is appended to
 * arrData, and the adapter is set with that one-element list; otherwise the server's msg is
 * toasted. Clicks arrive at onClick, which only handles iv_back.
 */
package com.app.retaler_module_a.ui.activity.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.retaler_module_a.R;
import com.app.retaler_module_a.adapter.AdpOrderDetail;
import com.app.retaler_module_a.bean.MakeOrderBean;
import com.app.retalier_core.net.RestClient;
import com.app.retalier_core.net.callback.ISuccess;
import com.app.retalier_core.ui.activity.base.CoreActivtiy;
import com.app.retalier_core.util.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情: the order opened from the order list (String extra orderId), read with order/order_detail and shown
 * as one AdpOrderDetail row. Back closes the screen.
 */
@Route(path = "/moudulea/mOrderActivity")
public class mOrderActivity extends CoreActivtiy {

    private RecyclerView recyclerView;
    /**
     * Filled only by the success callback; with one request per onCreate it holds a single order.
     */
    private List<MakeOrderBean> arrData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_morder);
        ((TextView) findViewById(R.id.toolbar_title)).setText("订单详情");
        // Routes the back arrow to this activity's onClick.
        findViewById(R.id.iv_back).setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclew_order);
        // No adapter is set until the response succeeds, so the list stays empty while loading or
        // after an error.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        RestClient.builder()
                .loader(mContext)
                .url("order", "order_detail")
                .params("order_id", getIntent().getStringExtra("orderId"))
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject object = JSON.parseObject(response);
                        if (object.getInteger("err_code") == 0) {
                            // The data member is turned back into text and parsed again as a
                            // MakeOrderBean.
                            arrData.add(JSON.parseObject(object.getString("data"), MakeOrderBean.class));
                            recyclerView.setAdapter(new AdpOrderDetail(mContext, arrData));
                        } else {
                            ToastUtils.show(object.getString("msg"), Toast.LENGTH_SHORT);
                        }
                    }
                })
                .build()
                .get();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
