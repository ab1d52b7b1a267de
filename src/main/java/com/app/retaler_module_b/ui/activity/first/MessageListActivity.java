/*
 * Shows the signed-in user's messages a page at a time and tells the server they were read.
 * initData takes the user id from AccountManager and sends both the list request and the mark-read
 * request. Refresh and load-more change thispage and call initData again, so each of them also
 * repeats the mark-read call. The list callbacks end the matching spinner, roll back thispage when
 * a later page fails, and either replace or append the adapter rows.
 */
package com.app.retaler_module_b.ui.activity.first;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.retaler_module_b.ui.adapter.MessageAdapter;
import com.app.retaler_module_b.ui.module.MessageBean;
import com.app.retaler_module_b.util.AnalysisUtil;
import com.app.retalier_core.app.user.AccountManager;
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

@Route(path = "/module_b/MessageActivity")
public class MessageListActivity extends CoreActivtiy
{
    private List<MessageBean.DataBeanX.DataBean> dataBeans;
    private TitleBarView titleBarView;
    private ListView listView;
    private MessageAdapter messageAdapter;

    private SmartRefreshLayout refreshLayout;
    /**
     * Load-more raises it before asking, and a failed later page lowers it back so the next
     * load-more retries that page.
     */
    private int thispage=1;//页码

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        initView();
        initData();
        initEvents();
    }

    private void initView()
    {
        titleBarView = findViewById(R.id.titleBar);
        listView = findViewById(R.id.lv_msg);
        refreshLayout = findViewById(R.id.refreshLayout);

        messageAdapter = new MessageAdapter(MessageListActivity.this,dataBeans);
        listView.setAdapter(messageAdapter);
    }

    private String filter_user_id;
    private void initData()
    {
        // Read anew on every initData call, so refresh and load-more use the account's current id.
        filter_user_id = AccountManager.getUserInfo().getId();
        getMsg_list();
        // The mark-read call is started right after the list call without using its result, so it
        // does not depend on the list loading.
        getSet_msg_read();
    }

    //查询信息
    private void getMsg_list()
    {
        // The URL carries the user id and page as they stand when the call starts. Both are set by
        // initData and the gesture listeners before this runs.
        RestClient.builder()
                .url("?c=admin&m=msg_list&filter_user_id="+filter_user_id+"&thispage="+thispage)
                .loader(this)
                .success(new ISuccess()
                {
                    @Override
                    public void onSuccess(String response)
                    {
                        // thispage tells which gesture began the request: 1 means a refresh and
                        // anything higher a load-more, so only that spinner is ended.
                        if(1==thispage)
                        {
                            refreshLayout.finishRefresh();
                        }else
                        {
                            refreshLayout.finishLoadMore();
                        }
                        MessageBean messageBean= AnalysisUtil.analysis(MessageListActivity.this,response,MessageBean.class);
                        if(messageBean!=null)
                        {
                            showMsg_list(messageBean);
                        }else if(thispage>1)
                        {
                            // A later page that does not parse is taken back. For example, a
                            // failed page 4 leaves thispage at 3, so the next load-more requests
                            // page 4 again.
                            thispage--;
                        }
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
                            // Same rollback as a null parse, done before the toast. Page 1 is
                            // never lowered.
                            thispage--;
                            refreshLayout.finishLoadMore();
                        }
                        Toast.makeText(MessageListActivity.this,msg,Toast.LENGTH_SHORT).show();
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

    //设置消息已读
    private void getSet_msg_read()
    {
        // Sends the same filter_user_id as the list request. The response is only logged, and an
        // error shows its message as a toast.
        RestClient.builder()
                .url("?c=pub&m=set_msg_read&filter_user_id="+filter_user_id)
                .loader(this)
                .success(new ISuccess()
                {
                    @Override
                    public void onSuccess(String response)
                    {
                        Log.e("@@@getMsg_list=",response);
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg)
                    {
                        Toast.makeText(MessageListActivity.this,msg,Toast.LENGTH_SHORT).show();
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

    private void showMsg_list(MessageBean messageBean)
    {
        // Load-more pages are appended to the adapter, while page 1 replaces its rows, so a
        // refresh drops earlier pages.
        if(thispage>1)
        {
            messageAdapter.addData(messageBean.getData().getData());
        }else
        {
            messageAdapter.notifyData(messageBean.getData().getData());
        }
    }

    private void initEvents()
    {
        titleBarView.setOnLeftTextClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) { finish(); }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before initData so the list request asks for the next page; e.g. from 2
                // it asks for thispage=3.
                thispage++;
                initData();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Back to page 1 so the response replaces the rows instead of appending to them.
                thispage=1;
                initData();
            }
        });
    }

    @Override
    public void onClick(View v)
    {

    }
}
