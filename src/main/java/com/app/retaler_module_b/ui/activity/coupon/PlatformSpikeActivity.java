/*
 * Shows the platform flash-sale (秒杀) list for the resellers linked to the current account and
 * turns a chosen item into a pre-order. onCreate first joins the account's reseller ids into
 * reseller_id, then builds the RecyclerView with an adapter that starts without data. It then
 * requests the list and wires the title bar and item clicks. A successful GET fills the adapter
 * and the closing-time banner. An item's purchase click posts pre_order_rapid, whose result string
 * is passed to the make-order screen.
 */
package com.app.retaler_module_b.ui.activity.coupon;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.retaler_module_b.ui.adapter.couponadapter.SpacesItemDecoration;
import com.app.retaler_module_b.ui.adapter.couponadapter.SpikekillAdapter;
import com.app.retaler_module_b.ui.module.BaseNewbean;
import com.app.retaler_module_b.ui.module.SpikeSkillBean;
import com.app.retaler_module_b.util.AnalysisUtil;
import com.app.retalier_core.app.user.AccountManager;
import com.app.retalier_core.app.user.ResellerListBean;
import com.app.retalier_core.net.RestClient;
import com.app.retalier_core.net.callback.IError;
import com.app.retalier_core.net.callback.IFailure;
import com.app.retalier_core.net.callback.ISuccess;
import com.app.retalier_core.ui.activity.base.CoreActivtiy;
import com.app.retalier_module_b.R;
import com.aries.ui.view.title.TitleBarView;

import java.util.List;

/**
 * 平台秒杀的页面
 */
public class PlatformSpikeActivity extends CoreActivtiy{

    /**
     * Replaced in onCreate by the joined reseller ids before any request uses it.
     */
    private String reseller_id = "1441A982-B5CA-4764-A921-9A61DED9399D";
    private TitleBarView titleBar;
    private RecyclerView recyclerView;
    private SpikekillAdapter spikekillAdapter;
    /**
     * Null when the adapter is created in initViews; it is filled in by showget_rapid_list.
     */
    private List<SpikeSkillBean.DataBean> dataBeanList;
    private TextView tvSpikeTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_platformspike);
        List<ResellerListBean> reseller_lists = AccountManager.getUserInfo().getLink_reseller_list();
        StringBuffer buffer = new StringBuffer();
        // Joins ids with commas and no trailing separator, e.g. ids A, B, C give "A,B,C". An empty
        // reseller list yields an empty string.
        for (int i=0; i < reseller_lists.size(); i++) {
            if (buffer.length() > 0) {
                buffer.append("," + reseller_lists.get(i).getReseller_id());
            } else {
                buffer.append(reseller_lists.get(i).getReseller_id());
            }
        }
        // Must be assigned before initData, because get_rapid_list reads reseller_id into its URL.
        reseller_id = buffer.toString();
        initViews();
        initData();
        // initEvents comes after initViews, since it registers on titleBar and spikekillAdapter,
        // which initViews creates.
        initEvents();
    }

    private void initViews() {
        titleBar = findViewById(R.id.titleBar);
        tvSpikeTime = findViewById(R.id.tv_spike_time);
        recyclerView = findViewById(R.id.id_recycler_view);
        // The adapter starts with dataBeanList still null; notifyData later supplies the loaded
        // list.
        spikekillAdapter = new SpikekillAdapter(PlatformSpikeActivity.this, dataBeanList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(PlatformSpikeActivity.this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(spikekillAdapter);
        recyclerView.addItemDecoration(new SpacesItemDecoration(20));
    }

    private void initData() {
        get_rapid_list();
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

        // The adapter reports the tapped item and the quantity chosen in the row, and both go
        // straight into the pre-order request.
        spikekillAdapter.setOnClickkSpikekill(new SpikekillAdapter.OnClickSpikekill() {
            @Override
            public void onClickShopping(SpikeSkillBean.DataBean dataBean, int buyNum) {
                pre_order_rapid(dataBean.getRapid_id(), buyNum);
            }
        });
    }

    private void get_rapid_list() {
        RestClient.builder()
                .url("?c=retailer&m=get_rapid_list&reseller_id=" + reseller_id)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        SpikeSkillBean bean = AnalysisUtil.analysis(PlatformSpikeActivity.this, response, SpikeSkillBean.class);
                        if (bean != null) {
                            showget_rapid_list(bean);
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        Toast.makeText(PlatformSpikeActivity.this, msg, Toast.LENGTH_SHORT).show();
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

    private void showget_rapid_list(SpikeSkillBean bean) {
        dataBeanList = bean.getData();
        // The banner uses the end time of the first item only. An empty list leaves the text
        // unchanged but still refreshes the adapter.
        if (dataBeanList.size() > 0) {
            tvSpikeTime.setText("秒杀会场将在 " + dataBeanList.get(0).getEnd_time() + " 后关闭");
        }
        spikekillAdapter.notifyData(dataBeanList);
    }

    private void pre_order_rapid(String rapid_id, int num) {
        RestClient.builder()
                .url("?c=retailer&m=pre_order_rapid")
                .raw("{\"rapid_id\":\""+rapid_id+"\",\"num\":\""+num +"\"}")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        BaseNewbean bean = AnalysisUtil.analysis(PlatformSpikeActivity.this, response, BaseNewbean.class);
                        if (bean != null) {
                            ARouter.getInstance().build("/moudulea/makeOrderActivity")
                                    .withString("predata", bean.getData())
                                    .navigation();
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        Toast.makeText(PlatformSpikeActivity.this, msg, Toast.LENGTH_SHORT).show();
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
     * Overrides the inherited click handler; clicks here are handled by the listeners set in
     * initEvents.
     */
    @Override
    public void onClick(View v) {

    }
}
