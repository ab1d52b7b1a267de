/*
 * Shows articles grouped by type in tabs, one page at a time. On creation it requests the type
 * list, and the success callback adds one tab per type. When there is more than one type, it then
 * loads page 1 of the first type. Tab selection, load-more and refresh all reset or move thispage
 * and then call getarticle_list. Its callbacks end the matching spinner and either replace or
 * append the adapter rows. The fields thispage, typeId and data are shared between these listeners
 * and the network callbacks. A tapped row opens the details screen with its id.
 */
package com.app.retaler_module_b.ui.activity.first;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.retaler_module_b.ui.adapter.ActivityAdapter;
import com.app.retaler_module_b.ui.module.ActivityBean;
import com.app.retaler_module_b.ui.module.ArticleTypeBean;
import com.app.retaler_module_b.util.AnalysisUtil;
import com.app.retalier_core.net.RestClient;
import com.app.retalier_core.net.callback.IError;
import com.app.retalier_core.net.callback.IFailure;
import com.app.retalier_core.net.callback.ISuccess;
import com.app.retalier_core.ui.activity.base.CoreActivtiy;
import com.app.retalier_module_b.R;
import com.aries.ui.view.title.TitleBarView;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class ActivityBulletinActivity extends CoreActivtiy
{
    private TitleBarView titleBar;
    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    private ActivityAdapter activityAdapter;
    private List<ActivityBean.DataBeanX.DataBean> dataBeanList;
    /**
     * One-based page number put into the list request. Load-more raises it before asking, and a
     * failed later page lowers it back so the next load-more retries that page.
     */
    private int thispage=1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activitybulletin);
        initView();
        initData();
        initEvents();
    }

    private TabLayout mTabLayout;

    private void initView()
    {
        titleBar = findViewById(R.id.titleBar);
        mTabLayout = findViewById(R.id.tab_layout);
        listView = findViewById(R.id.lv_list);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh is switched off, so among the gestures only load-more drives paging; tab
        // changes drive the rest.
        refreshLayout.setEnableRefresh(false);
        activityAdapter=new ActivityAdapter(ActivityBulletinActivity.this,dataBeanList);
        listView.setAdapter(activityAdapter);
    }

    private void initData()
    {
        getarticle_type_list();
    }

    /**
     * Type list from the last successful type request. Tab positions index into it, so it must
     * stay in the same order in which the tabs were added.
     */
    private List<ArticleTypeBean.DataBean> data;

    private void initEvents()
    {
        titleBar.setOnLeftTextClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) { finish(); }
        });
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                // Stops a load-more spinner that may still be showing from the previous tab,
                // before the page is reset.
                refreshLayout.finishLoadMore();
                thispage=1;
                listView.setScrollY(0);
                // Tab position maps straight to an index in data because showarticle_type_list
                // adds tabs in list order; e.g. the third tab reads data.get(2).
                typeId=data.get(tab.getPosition()).getId();
                getarticle_list();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request so the URL asks for the next page; e.g.
                // from 1 the request carries thispage=2 and its rows are appended.
                thispage++;
                getarticle_list();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets to the first page so the response replaces the list instead of appending
                // to it.
                thispage=1;
                getarticle_list();
            }
        });

        activityAdapter.setOnActivityAdapter(new ActivityAdapter.OnActivityAdapter()
        {
            @Override
            public void onActivityAdapter(ActivityBean.DataBeanX.DataBean dataBean) {
                // The row's id travels as the article_id extra, which ActivityDetailsActivity
                // reads back under the same key.
                ARouter.getInstance().build("/module_b/ActivityDetailsActivity")
                        .withString("article_id",dataBean.getId())
                        .navigation();
            }
        });
    }

    @Override
    public void onClick(View v)
    {

    }

    private void getarticle_type_list()
    {
        RestClient.builder()
                .url("?c=admin&m=article_type_list")
                .loader(this)
                .success(new ISuccess()
                {
                    @Override
                    public void onSuccess(String response)
                    {
                        // On a null result no tabs are added and data keeps its earlier value.
                        ArticleTypeBean articleTypeBean= AnalysisUtil.analysis(ActivityBulletinActivity.this,response,ArticleTypeBean.class);
                        if(articleTypeBean!=null)
                        {
                            data=articleTypeBean.getData();
                            showarticle_type_list(data);
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg)
                    {
                        Toast.makeText(ActivityBulletinActivity.this,msg,Toast.LENGTH_SHORT).show();
                    }
                })
                .failure(new IFailure()
                {
                    @Override
                    public void onFailure()
                    {

                    }
                })
                .build()
                .get();
    }

    private void showarticle_type_list(List<ArticleTypeBean.DataBean> mData)
    {
        for (int i = 0; i < mData.size(); i++)
        {
            mTabLayout.addTab(mTabLayout.newTab().setText(mData.get(i).getType_name()));
        }

        // The first type's page is fetched only when the list has more than one entry. typeId is
        // set first because getarticle_list reads it into the URL.
        if(mData.size()>1)
        {
            typeId = mData.get(0).getId();
            getarticle_list();
        }
    }

    /**
     * Id of the selected article type, concatenated into the list URL together with thispage at
     * the moment the call is made.
     */
    private String typeId;
    private void getarticle_list()
    {
        RestClient.builder()
                .url("?c=admin&m=article_list&thispage="+thispage+"&type_id="+typeId)
                .loader(this)
                .success(new ISuccess()
                {
                    @Override
                    public void onSuccess(String response)
                    {
                        // thispage tells which gesture started this request: 1 for a tab change or
                        // refresh, higher for load-more, so the matching spinner is ended.
                        if(1==thispage)
                        {
                            refreshLayout.finishRefresh();
                        }else
                        {
                            refreshLayout.finishLoadMore();
                        }
                        ActivityBean activityBean= AnalysisUtil.analysis(ActivityBulletinActivity.this,response,ActivityBean.class);
                        if(activityBean!=null)
                        {
                            showarticle_list(activityBean);
                        }else if(thispage>1)
                        {
                            // An unparsed later page is taken back. After a failed page 3,
                            // thispage returns to 2 and the next load-more asks for page 3 again.
                            thispage--;
                        }
                        Log.e("@@@article_list=",response);
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg)
                    {
                        if(1==thispage)
                        {
                            refreshLayout.finishRefresh();
                        }else
                        {
                            // Same rollback as a null parse: the page that failed is asked for
                            // again by the next load-more. Page 1 is never lowered.
                            thispage--;
                            refreshLayout.finishLoadMore();
                        }
                        Toast.makeText(ActivityBulletinActivity.this,msg,Toast.LENGTH_SHORT).show();
                    }
                })
                .failure(new IFailure()
                {
                    @Override
                    public void onFailure()
                    {
                        if(1==thispage)
                        {
                            refreshLayout.finishRefresh();
                        }else
                        {
                            thispage--;
                            refreshLayout.finishLoadMore();
                        }
                    }
                })
                .build()
                .get();
    }

    private void showarticle_list(ActivityBean activityBean)
    {
        // Later pages are appended to the adapter's rows. Page 1 replaces them, which is how a tab
        // change swaps in the new type's articles.
        if(thispage>1)
        {
            activityAdapter.addData(activityBean.getData().getData());
        }else
        {
            activityAdapter.notifyData(activityBean.getData().getData());
        }
    }

}
