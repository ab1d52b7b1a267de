/*
 * Lists the user's shipping addresses: on creation it fetches them from the retailer addr_list
 * endpoint, parses each entry into an AddrBean, and hands the list to AdpAddr along with this
 * activity and the ref extra it was launched with. The activity keeps itself in a static field so
 * AddrUpdateActivity can reload the list after a save through initResume. BackAddr passes a chosen
 * address to the order screen and then closes this one.
 */
package com.app.retaler_module_a.ui.activity.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.retaler_module_a.R;
import com.app.retaler_module_a.adapter.AdpAddr;
import com.app.retaler_module_a.bean.AddrBean;
import com.app.retaler_module_a.bean.OrderAddressBean;
import com.app.retalier_core.net.RestClient;
import com.app.retalier_core.net.callback.IFailure;
import com.app.retalier_core.net.callback.ISuccess;
import com.app.retalier_core.ui.activity.base.CoreActivtiy;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/moudulea/AddrActivity")
public class AddrActivity extends CoreActivtiy {

    private ImageView ivBack, ivAddrDefault, ivAddrUpdate;
    private TextView tvTitle, tvAddrName, tvAddrPhone, tvAddrInfo;
    private RecyclerView recyclerView;
    private RelativeLayout layAddrSelect;
    private Button btnNewAddr;

    /**
     * Set in onCreate and never cleared; getInstance returns null until this activity has been
     * created once.
     */
    private static AddrActivity addrActivity;
    private List<AddrBean> arrData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addr);
        addrActivity = this;
        initView();
        initData();
    }

    public static AddrActivity getInstance() {
        return addrActivity;
    }

    /**
     * Called from AddrUpdateActivity after a successful save; views are bound again and a fresh
     * list is fetched.
     */
    public void initResume(){
        initView();
        initData();
    }

    private void initView() {


        this.recyclerView = findViewById(R.id.recycler_addr);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        this.ivBack = findViewById(R.id.iv_back);
        this.tvTitle = findViewById(R.id.toolbar_title);
        this.btnNewAddr = findViewById(R.id.btn_new_addr);
        //点击事件
        btnNewAddr.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    private void initData() {
        tvTitle.setText("收货地址");
        // Recreated before every fetch, so a reload replaces the old entries instead of appending
        // to them.
        arrData = new ArrayList<>();
        getAddress();
    }

    private void getAddress() {
        RestClient.builder()
                .loader(mContext)
                .url("retailer", "addr_list")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject respJson = JSON.parseObject(response);
                        int code = respJson.getInteger("err_code");
                        // The ref extra comes from the launching intent and goes to the adapter;
                        // the intent must carry extras here, or getExtras() returns null.
                        String ref = getIntent().getExtras().getString("ref");
                        if (code == 0) {
                            // The addresses sit in a nested array at data.data; each element is
                            // serialized back to text and parsed into an AddrBean.
                            JSONArray data = respJson.getJSONObject("data").getJSONArray("data");
                            for (int i = 0; i < data.size(); i++) {
                                AddrBean addr = JSONObject.parseObject(data.get(i).toString(),AddrBean.class);
                                arrData.add(addr);
                            }
                            // A new adapter is set after each load, so the list shows exactly the
                            // entries built above.
                            recyclerView.setAdapter(new AdpAddr(mContext, arrData, ref, AddrActivity.this));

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
     * path is a JSON object string whose fields map onto OrderAddressBean; they are passed to the
     * order screen's setTextView before this screen closes.
     */
    public void BackAddr(String path){
        OrderAddressBean addressBean = JSONObject.parseObject(path,OrderAddressBean.class);
        makeOrderActivity.getInstance().setTextView(addressBean.getId(),addressBean.getCname(),addressBean.getPhone(),addressBean.getAddr(),addressBean.getCity(),addressBean.getIs_default());
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.btn_new_addr) {

            // Opens the editor in new mode with an empty id, which AddrUpdateActivity reads to
            // hide its delete button.
            ARouter.getInstance().build("/moudulea/AddrUpdateActivity")
                    .withString("act", "new")
                    .withString("id", "")
                    .navigation();
        }
    }
}
