/*
 * Shows the change log for one reseller's credit limit. The caller passes reseller_id,
 * reseller_max and reseller_use as string intent extras. initData shows the max and used amounts
 * at the top and calls the "retailer" get_value_log endpoint with the id. The success callback
 * reads a data array nested inside the response's data object and fills a list of
 * CreditChangeBean. It then binds AdpCreditChange, or, when the list is empty, hides the header
 * and list and shows the tv_trip3 view instead.
 */
package com.app.retaler_module_a.ui.activity.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.retaler_module_a.R;
import com.app.retaler_module_a.adapter.AdpCreditChange;
import com.app.retaler_module_a.bean.CreditChangeBean;
import com.app.retalier_core.net.RestClient;
import com.app.retalier_core.net.callback.IFailure;
import com.app.retalier_core.net.callback.ISuccess;
import com.app.retalier_core.ui.activity.base.CoreActivtiy;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/moudulea/creditChangeActivity")
public class CreditChangeActivity extends CoreActivtiy {

    private ImageView ivBack;


    /**
     * These start as empty strings, but initData overwrites them with the intent extras, which are
     * null when the caller leaves them out.
     */
    private String msResellerId = "";
    private String msResellerUser = "";
    private String msResellerMax = "";

    private AppCompatTextView tvTotalcredit1, tvTotalcredit2;
    private RecyclerView recyclerView;
    private LinearLayout layTop;
    private AppCompatTextView tvTrip3;
    private List<CreditChangeBean> arrData;
    private AppCompatTextView tvTotalcreditPrice1;
    private AppCompatTextView tvTotalcreditPrice2;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creditchange);

        ARouter.getInstance().inject(this);

        initView();
        initData();
    }

    private void initView() {
        tvTotalcredit1 = findViewById(R.id.tv_totalcredit1);
        tvTotalcredit2 = findViewById(R.id.tv_totalcredit2);
        recyclerView = findViewById(R.id.recyclew_credit);
        layTop = findViewById(R.id.lay_top);
        tvTrip3 = findViewById(R.id.tv_trip3);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        ivBack = findViewById(R.id.iv_back);
        // These look up the same ids as tvTotalcredit1 and tvTotalcredit2, so both pairs of fields
        // point to the same two text views.
        tvTotalcreditPrice1 = findViewById(R.id.tv_totalcredit1);
        tvTotalcreditPrice2 = findViewById(R.id.tv_totalcredit2);

        tvTitle = findViewById(R.id.toolbar_title);

        ivBack.setOnClickListener(this);
    }

    private void initData() {
        tvTitle.setText("额度更改记录");
        arrData = new ArrayList<>();

        // getStringExtra returns null for a missing key or a non-String value, so callers must put
        // each amount under these exact keys as a String.
        msResellerUser = getIntent().getStringExtra("reseller_use");
        msResellerId = getIntent().getStringExtra("reseller_id");
        msResellerMax = getIntent().getStringExtra("reseller_max");

        // The maximum goes into the first total text view and the used amount into the second.
        tvTotalcreditPrice1.setText(msResellerMax);
        tvTotalcreditPrice2.setText(msResellerUser);

        getCreditData(msResellerId);
    }

    private void getCreditData(String resellerId) {
        RestClient.builder()
                .loader(mContext)
                .url("retailer", "get_value_log")
                .params("reseller_id", resellerId)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject jsonObject = JSON.parseObject(response);
                        if (jsonObject.getInteger("err_code") == 0) {
                            // The rows sit one level deeper than in get_value_list, under
                            // response.data.data; for example,
                            // {"err_code":0,"data":{"data":[{...},{...}]}} yields two beans.
                            JSONObject object = jsonObject.getJSONObject("data");
                            JSONArray jsonArray = object.getJSONArray("data");

                            for (int i = 0; i < jsonArray.size(); i++) {
                                CreditChangeBean bean = JSON.parseObject(jsonArray.get(i).toString(), CreditChangeBean.class);
                                arrData.add(bean);
                            }

                            // An empty array switches the screen to the tv_trip3 message and hides
                            // both the lay_top header and the list; no adapter is set in that
                            // case.
                            if (arrData.size() == 0) {
                                layTop.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                                tvTrip3.setVisibility(View.VISIBLE);
                            } else {
                                recyclerView.setAdapter(new AdpCreditChange(mContext, arrData));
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

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
