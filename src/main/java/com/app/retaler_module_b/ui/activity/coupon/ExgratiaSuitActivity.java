/*
 * Shows a paged list of packages for the reseller whose reseller_id arrives in the launching
 * Intent, and turns a purchase tap on one of them into a pre-order. onCreate builds the views,
 * reads the extra and fetches page 1, then wires the listeners. Each load-more bumps thispage and
 * calls getpkg_list again, and its success callback replaces or appends adapter data through
 * showExgratiaSuit. thispage is the shared state: every callback reads it to choose which
 * indicator to stop, and steps it back when a page could not be shown. A tap on an item's shopping
 * action goes through pre_order_pkg, and a parsed reply opens the make-order route with the
 * returned data.
 */
package com.app.retaler_module_b.ui.activity.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.retaler_module_b.ui.adapter.couponadapter.ExgratiaSuitAdapter;
import com.app.retaler_module_b.ui.adapter.couponadapter.SpacesItemDecoration;
import com.app.retaler_module_b.ui.module.BaseNewbean;
import com.app.retaler_module_b.ui.module.ExgratiaSuitBean;
import com.app.retaler_module_b.util.AnalysisUtil;
import com.app.retalier_core.net.RestClient;
import com.app.retalier_core.net.callback.IError;
import com.app.retalier_core.net.callback.IFailure;
import com.app.retalier_core.net.callback.ISuccess;
import com.app.retalier_core.ui.activity.base.CoreActivtiy;
import com.app.retalier_module_b.R;
import com.aries.ui.view.title.TitleBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class ExgratiaSuitActivity extends CoreActivtiy {
    private TitleBarView titleBar;
    private RecyclerView mRecyclerView;
    private ExgratiaSuitAdapter exgratiaSuitAdapter;
    private List<ExgratiaSuitBean.DataBeanX.DataBean> dataBeans;
    private SmartRefreshLayout refreshLayout;
    /**
     * 1-based page number sent as thispage; page 1 means the list is replaced, any higher page
     * means results are appended.
     */
    private int thispage = 1;
    /**
     * Read from the "reseller_id" Intent extra in initData and put into every pkg_list query.
     */
    private String reseller_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exgratiasuit);
        // initViews must run before initData, because the first request's callbacks use the
        // refreshLayout and adapter that initViews creates.
        initViews();
        initData();
        initEvent();
    }

    private void initViews() {
        titleBar = findViewById(R.id.titleBar);
        mRecyclerView = findViewById(R.id.rv_list);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Only pull-to-refresh is switched off here; the load-more listener set in initEvent is
        // how further pages are reached.
        refreshLayout.setEnableRefresh(false);
        exgratiaSuitAdapter = new ExgratiaSuitAdapter(this, dataBeans);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(exgratiaSuitAdapter);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(20));
    }

    private void initData() {
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, and string concatenation then
        // sends the text null as reseller_id.
        reseller_id = intent.getStringExtra("reseller_id");
        getpkg_list();
    }

    private void initEvent() {

        titleBar.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request so getpkg_list reads the new value; the
                // callbacks undo it if that page cannot be shown.
                thispage++;
                getpkg_list();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Back to page 1, so showExgratiaSuit replaces the list rather than appending to
                // it.
                thispage = 1;
                getpkg_list();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Fetches page thispage for reseller_id with an empty search_key. For example, reseller_id "7"
     * on page 2 gives ?c=reseller&m=pkg_list&reseller_id=7&search_key=&thispage=2.
     */
    private void getpkg_list() {
        Log.e("reseller_idre", "reseller_id===" + reseller_id);
        RestClient.builder()
                .url("?c=reseller&m=pkg_list&reseller_id=" + reseller_id + "&search_key=&thispage=" + thispage)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // The indicator is stopped before parsing, so it ends even when the reply
                        // cannot be parsed.
                        if (1 == thispage) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        Log.e("@@@@@@", response);
                        ExgratiaSuitBean exgratiaSuitBean = AnalysisUtil.analysis(ExgratiaSuitActivity.this, response, ExgratiaSuitBean.class);
                        if (exgratiaSuitBean != null) {
                            showExgratiaSuit(exgratiaSuitBean);
                        } else if (thispage > 1) {
                            thispage--;
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        Toast.makeText(ExgratiaSuitActivity.this, msg, Toast.LENGTH_SHORT).show();
                        // Error and failure stop the same indicator and step thispage back, so
                        // the next load-more asks for the failed page again.
                        if (1 == thispage) {
                            refreshLayout.finishRefresh();
                        } else {
                            thispage--;
                            refreshLayout.finishLoadMore();
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        if (1 == thispage) {
                            refreshLayout.finishRefresh();
                        } else {
                            thispage--;
                            refreshLayout.finishLoadMore();
                        }
                    }
                })
                .build()
                .get();
    }

    /**
     * Page 1 swaps the adapter contents for this response, and later pages append to them. The
     * click callback is set again on every successful page, each time to the same action.
     */
    private void showExgratiaSuit(ExgratiaSuitBean exgratiaSuitBean) {
        if (thispage > 1) {
            exgratiaSuitAdapter.addData(exgratiaSuitBean.getData().getData());
        } else {
            exgratiaSuitAdapter.notifyData(exgratiaSuitBean.getData().getData());
        }
        exgratiaSuitAdapter.setOnClickExgratiaSuit(new ExgratiaSuitAdapter.OnClickExgratiaSuit() {
            @Override
            public void onClickShopping(ExgratiaSuitBean.DataBeanX.DataBean dataBean, int num) {
                pre_order_pkg(dataBean, num);
            }
        });
    }

    /**
     * Posts pkg_id and pkg_num as JSON strings; id "12" with num 3 gives
     * {"pkg_id":"12","pkg_num":"3"}. On a parsed reply the data string goes to the make-order
     * route as predata, while an error only shows a toast.
     */
    private void pre_order_pkg(ExgratiaSuitBean.DataBeanX.DataBean dataBean, int num) {
        RestClient.builder()
                .url("?c=retailer&m=pre_order_pkg")
                .raw("{\"pkg_id\":\"" + dataBean.getId() + "\",\"pkg_num\":\"" + num + "\"}")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e("@@@@@@", response);
                        BaseNewbean baseNewbean = AnalysisUtil.analysis(ExgratiaSuitActivity.this, response, BaseNewbean.class);
                        if (baseNewbean != null) {
                            ARouter.getInstance().build("/moudulea/makeOrderActivity")
                                    .withString("predata", baseNewbean.getData())
                                    .navigation();
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        Toast.makeText(ExgratiaSuitActivity.this, msg, Toast.LENGTH_SHORT).show();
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
}
