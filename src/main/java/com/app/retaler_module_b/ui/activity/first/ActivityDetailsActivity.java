/*
 * Shows one article's details. It is opened through the router path in the annotation and reads
 * the article_id extra. It then requests the article detail and, on a parsed response, fills a
 * vertical RecyclerView. The adapter receives the detail content, cname, author and pt from the
 * response data. Server error messages appear as a toast, while a failed request leaves the list
 * unset.
 */
package com.app.retaler_module_b.ui.activity.first;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.retaler_module_b.ui.adapter.ActivityDetailsReAdapter;
import com.app.retaler_module_b.ui.adapter.couponadapter.SpacesItemDecoration;
import com.app.retaler_module_b.ui.module.ActivityDetailsBean;
import com.app.retaler_module_b.util.AnalysisUtil;
import com.app.retalier_core.net.RestClient;
import com.app.retalier_core.net.callback.IError;
import com.app.retalier_core.net.callback.IFailure;
import com.app.retalier_core.net.callback.ISuccess;
import com.app.retalier_core.ui.activity.base.CoreActivtiy;
import com.app.retalier_module_b.R;
import com.aries.ui.view.title.TitleBarView;

@Route(path = "/module_b/ActivityDetailsActivity")
public class ActivityDetailsActivity extends CoreActivtiy
{
    private TitleBarView titleBarView;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activities_details);
        initView();
        initData();
        initEvents();
    }

    private void initView()
    {
        titleBarView = findViewById(R.id.titleBar);
        recyclerView = findViewById(R.id.id_recycler_view);
    }

    private void initData()
    {
        // The key must match the one ActivityBulletinActivity passes with withString. A missing
        // extra yields null, which string concatenation writes into the URL as "null".
        article_id = getIntent().getStringExtra("article_id");
        getarticle_detail();
    }

    private void initEvents()
    {
        titleBarView.setOnLeftTextClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) { finish(); }
        });
    }

    @Override
    public void onClick(View v)
    {

    }

    /**
     * Set from the intent in initData before getarticle_detail reads it into the request URL.
     */
    public String article_id;
    private void getarticle_detail()
    {
        Log.e("@@@@","article_id="+article_id);
        RestClient.builder()
                .url("?c=admin&m=article_detail&article_id="+article_id)
                .loader(this)
                .success(new ISuccess()
                {
                    @Override
                    public void onSuccess(String response)
                    {
                        // A null result from AnalysisUtil skips showarticle_detail, so the
                        // RecyclerView is left with no layout manager or adapter.
                        ActivityDetailsBean activityDetailsBean= AnalysisUtil.analysis(ActivityDetailsActivity.this,response,ActivityDetailsBean.class);
                        if(activityDetailsBean!=null)
                        {
                            showarticle_detail(activityDetailsBean);
                        }
                        Log.e("@@@getarticle_list=",response);
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg)
                    {
                        Toast.makeText(ActivityDetailsActivity.this,msg,Toast.LENGTH_SHORT).show();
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

    private void showarticle_detail(ActivityDetailsBean activityDetailsBean)
    {
        // The layout manager, spacing and adapter are all set up here rather than in initView, so
        // the list is configured only after a detail response has been parsed.
        LinearLayoutManager linearLayoutManager= new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Each call adds another decoration. This runs once per successful request, and calling it
        // again would stack the spacing.
        recyclerView.addItemDecoration(new SpacesItemDecoration(20));
        // All four adapter inputs come from the same getData() object of the parsed response.
        ActivityDetailsReAdapter activityDetailsReAdapter = new ActivityDetailsReAdapter(this,activityDetailsBean.getData().getArticle_detail(),activityDetailsBean.getData().getCname(),activityDetailsBean.getData().getAuthor(),activityDetailsBean.getData().getPt());
        recyclerView.setAdapter(activityDetailsReAdapter);

    }
}
