/*
 * Shows a paged message list with refresh and load-more. Unlike MessageListActivity, it leaves the
 * filter_user_id parameter blank. After each page it parses, it asks the server to mark messages
 * read. thispage is shared by the gesture listeners and the request callbacks: load-more raises
 * it, refresh resets it, and failed later pages lower it back. Every callback ends both the
 * refresh and the load-more spinner rather than choosing one by page number.
 */
package com.app.retaler_module_b.ui.activity.first;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.app.retaler_module_b.ui.adapter.MessageOrderAdapter;
import com.app.retaler_module_b.ui.module.MessageBean;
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

public class MessageOrderListActivity extends CoreActivtiy
{
    private List<MessageBean.DataBeanX.DataBean> dataBeans;
    private TitleBarView titleBarView;
    private ListView listView;
    private MessageOrderAdapter messageAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * One-based page number read when the list URL is built. The listeners and callbacks below are
     * the only places that change it.
     */
    private int thispage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_order);
        initView();
        initData();
        initEvents();
    }

    private void initView()
    {
        titleBarView = findViewById(R.id.titleBar);
        listView = findViewById(R.id.lv_msg);
        refreshLayout = findViewById(R.id.refreshLayout);

        messageAdapter = new MessageOrderAdapter(MessageOrderListActivity.this,dataBeans);
        listView.setAdapter(messageAdapter);
    }

    @Override
    protected void onResume()
    {
        // Adds nothing to the base class's onResume. This class loads the list only from onCreate
        // and the gestures.
        super.onResume();
    }

    private void initData()
    {
        getMsg_list();
    }

    private void getMsg_list()
    {
        RestClient.builder()
                .url("?c=admin&m=msg_list&filter_user_id=&thispage="+thispage)
                .loader(this)
                .success(new ISuccess()
                {
                    @Override
                    public void onSuccess(String response)
                    {
                        // Both spinners are ended because this callback serves refresh and
                        // load-more alike. Passing true reports the gesture as finished with
                        // success.
                        refreshLayout.finishLoadMore(true);
                        refreshLayout.finishRefresh(true);
                        MessageBean messageBean= AnalysisUtil.analysis(MessageOrderListActivity.this,response,MessageBean.class);
                        if(messageBean!=null)
                        {
                            showMsg_list(messageBean);
                            // Mark-read runs only after a page parses. It is sent again for every
                            // page loaded by refresh or load-more, and not at all when parsing
                            // fails.
                            getSet_msg_read();
                        }else if(thispage>1)
                        {
                            // Rolls back a later page that did not parse. For example, a failed
                            // page 3 leaves thispage at 2 for the next load-more to retry.
                            thispage--;
                        }
                        Log.e("@@@getMsg_list=",response);
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg)
                    {
                        refreshLayout.finishLoadMore(true);
                        refreshLayout.finishRefresh(true);
                        // A failed page is asked for again by the next load-more.
                        if(thispage>1)
                            thispage--;
                        Toast.makeText(MessageOrderListActivity.this,msg,Toast.LENGTH_SHORT).show();
                    }
                })
                .failure(new IFailure()
                {
                    @Override
                    public void onFailure()
                    {
                        refreshLayout.finishLoadMore(true);
                        refreshLayout.finishRefresh(true);
                        // Same rollback as onError, without a toast, since this callback receives
                        // no message.
                        if(thispage>1)
                            thispage--;
                    }
                })
                .build()
                .get();
    }

    private void showMsg_list(MessageBean messageBean)
    {
        if(thispage>1)
        {
            // Later pages are appended, while page 1 replaces the rows, so a refresh drops all
            // earlier pages.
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
                // Raised before initData so the request asks for the next page; from 1 it asks for
                // thispage=2.
                thispage++;
                initData();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reset so the next response replaces the list rather than adding to it.
                thispage=1;
                initData();
            }
        });
    }

    private void getSet_msg_read()
    {
        // Sends no filter_user_id. Its response is only logged, and an error shows the server
        // message as a toast.
        RestClient.builder()
                .url("?c=pub&m=set_msg_read")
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
                        Toast.makeText(MessageOrderListActivity.this,msg,Toast.LENGTH_SHORT).show();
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

    @Override
    public void onClick(View v)
    {

    }
}
