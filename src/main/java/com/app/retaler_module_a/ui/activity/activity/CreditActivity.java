/*
 * Fetches the reseller credit list from the "retailer" get_value_list endpoint when the screen is
 * created and shows it in a vertical RecyclerView. initData creates the empty list before the
 * request starts. The success callback parses each element of the response's data array into a
 * CreditBean, appends it, and then attaches a new AdpCredit over that list. The back icon closes
 * the screen.
 */
package com.app.retaler_module_a.ui.activity.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.retaler_module_a.R;
import com.app.retaler_module_a.adapter.AdpCredit;
import com.app.retaler_module_a.bean.CreditBean;
import com.app.retalier_core.net.RestClient;
import com.app.retalier_core.net.callback.IFailure;
import com.app.retalier_core.net.callback.ISuccess;
import com.app.retalier_core.ui.activity.base.CoreActivtiy;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/moudulea/creditActivity")
public class CreditActivity extends CoreActivtiy{

    private RecyclerView recyclerView;
    private List<CreditBean> arrData;
    private ImageView ivBack;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit);

        initView();
        initData();
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclew_credit);
        // A RecyclerView with no layout manager lays out no items.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.toolbar_title);

        ivBack.setOnClickListener(this);

    }

    private void initData() {
        tvTitle.setText("信用额度");
        // The list must exist before getCreditData runs, since the success callback appends to it.
        arrData = new ArrayList<>();

        getCreditData();

    }

    private void getCreditData() {
        RestClient.builder()
                .loader(mContext)
                .url("retailer", "get_value_list")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject jsonObject = JSON.parseObject(response);
                        // Only err_code 0 counts as success; any other code leaves the list empty
                        // and sets no adapter.
                        if (jsonObject.getInteger("err_code") == 0) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.size(); i++) {
                                // Each array element is turned back into a JSON string and parsed
                                // again into a CreditBean, so fastjson fills the bean's fields by
                                // matching names.
                                CreditBean bean = JSON.parseObject(jsonArray.get(i).toString(), CreditBean.class);
                                arrData.add(bean);
                            }

                            // The adapter is set once, after every row is added; for example, a
                            // data array of three objects gives three rows.
                            recyclerView.setAdapter(new AdpCredit(mContext, arrData));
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
