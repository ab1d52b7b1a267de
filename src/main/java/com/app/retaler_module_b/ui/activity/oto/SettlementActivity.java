/*
 * Shows a retailer's paged settlement records under two tabs, monthly settlement and payment
 * records, with previous and next controls and a page label. getData fetches the page in thispage
 * for the logged-in retailer. showView stores the page count, marks that page as shown and
 * rebuilds the list with a flag telling the adapter which tab it serves. Page and tab changes set
 * thispage before the request. An error, a failure or an unparsable response puts thispage back to
 * shownpage, so later clicks start from the page still on screen.
 */
package com.app.retaler_module_b.ui.activity.oto;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.retaler_module_b.ui.adapter.SettlementAdapter;
import com.app.retaler_module_b.ui.module.O2oSettlementBean;
import com.app.retaler_module_b.util.AnalysisUtil;
import com.app.retalier_core.app.user.AccountManager;
import com.app.retalier_core.net.RestClient;
import com.app.retalier_core.net.callback.IError;
import com.app.retalier_core.net.callback.IFailure;
import com.app.retalier_core.net.callback.ISuccess;
import com.app.retalier_core.ui.activity.base.CoreActivtiy;
import com.app.retalier_module_b.R;
import com.aries.ui.view.title.TitleBarView;
import com.google.android.material.tabs.TabLayout;

// 月结算
public class SettlementActivity extends CoreActivtiy {
    private TitleBarView titleBarView;
    private TabLayout mTabLayout;
    private View vline;
    private ListView listView;
    private TextView[] textViews;
    private LinearLayout[] linearLayouts;

    private String retailer_id;

    /**
     * Page requested next, 1-based; the controls and tab changes move it before getData runs.
     */
    private int thispage = 1;
    /**
     * Total page count from the last shown response. It starts at 1, so both controls do nothing
     * until data arrives.
     */
    private int pagenum = 1;
    /** The page the list and label show; a failed request goes back to it. */
    private int shownpage = 1;
    /**
     * False on the first tab and true on the second; it is passed to the adapter and also decides
     * whether the tv_is_deal column shows.
     */
    private boolean isPayShow = false;

    private SettlementAdapter settlementAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement);
        initView();
        initData();
        initEvents();
    }

    private void initView() {

        titleBarView = findViewById(R.id.titleBar);
        mTabLayout = findViewById(R.id.tab_layout);
        vline = findViewById(R.id.v_line);

        // Index 0 is the second tab's column header, 1 the current page and 2 the total pages.
        textViews = new TextView[]{findViewById(R.id.tv_is_deal), findViewById(R.id.tv_pages), findViewById(R.id.tv_allpages),};
        linearLayouts = new LinearLayout[]{findViewById(R.id.ll_previous), findViewById(R.id.ll_next),};

        mTabLayout.addTab(mTabLayout.newTab().setText("月结算"));
        mTabLayout.addTab(mTabLayout.newTab().setText("收款记录"));
        listView = findViewById(R.id.lv_list);


    }

    private void initData() {

        // retailer_id must be set before the first getData, which puts it in the query.
        retailer_id = AccountManager.getUserInfo().getId();
        getData();
    }

    private void initEvents() {
       titleBarView.setOnLeftTextClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               finish();
           }
       });

        // Registered after the tabs are added, so the initial page comes from initData rather than
        // this listener.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.e("@@@", "====" + tab.getPosition());
                // Each tab switch restarts at page 1, while pagenum keeps the old tab's count
                // until the response arrives.
                thispage = 1;
                if (tab.getPosition() == 0) {
                    isPayShow = false;
                    textViews[0].setVisibility(View.GONE);
                    vline.setVisibility(View.GONE);
                } else if (tab.getPosition() == 1) {
                    isPayShow = true;
                    textViews[0].setVisibility(View.VISIBLE);
                    vline.setVisibility(View.VISIBLE);
                }
                getData();

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        for (LinearLayout linearLayout : linearLayouts) {
            linearLayout.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_previous) {
            // Previous only acts on pages 2..pagenum and next only on 1..pagenum-1. With pagenum 3
            // and page 3, next is ignored and previous requests page 2.
            if (thispage > 1 && thispage <= pagenum)
            {
                thispage--;
                getData();
            }
        } else if (id == R.id.ll_next) {
            if (thispage > 0 && thispage < pagenum)
            {
                thispage++;
                getData();
            }
        }
    }

    private void getData() {
        RestClient.builder()
                .url("?c=o2o&m=get_re_money_by_month" + "&retailer_id=" + retailer_id+ "&thispage=" + thispage )
                .loader(this)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        O2oSettlementBean bean = AnalysisUtil.analysis(SettlementActivity.this,response, O2oSettlementBean.class);
                        // A null bean keeps the old page, labels and pagenum, and goes back to that page.
                        if (bean != null) {
                         showView(bean);
                        } else {
                            thispage = shownpage;
                        }

                        Log.e("@@@", response);
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        Toast.makeText(SettlementActivity.this, msg, Toast.LENGTH_SHORT).show();
                        // Example: page 2 is shown, next sets thispage to 3, the request fails,
                        // and thispage returns to 2.
                        thispage = shownpage;
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        Toast.makeText(SettlementActivity.this, "网络连接出错,请检查网络后重试！", Toast.LENGTH_SHORT).show();
                        thispage = shownpage;
                    }
                })
                .build()
                .get();
    }

    private void showView(O2oSettlementBean bean) {
        // pagenum comes from the server on every page, so the bounds in onClick follow its latest
        // count.
        pagenum = bean.getData().getPages_num();
        // Only a parsed response confirms the page; this is the value the error paths fall back
        // to.
        shownpage = thispage;
        textViews[1].setText(thispage + "");
        textViews[2].setText("/" + pagenum);
        // isPayShow is read when the response arrives, so the adapter gets the tab selected at
        // that moment.
        settlementAdapter = new SettlementAdapter(this, bean.getData().getData(), isPayShow);
        listView.setAdapter(settlementAdapter);
    }
}
