/*
 * Shows a month-by-month O2O ranking screen with a label holding the selected year and month, a
 * top list and a second list of order totals. The selected month starts at the current one. The
 * left and right arrows move it back or forward, never past the current month, and then both lists
 * are fetched again. Each fetch first rebuilds the start and end query dates from years and month
 * through setTime, so both requests cover the same month. Each response, error or failure then
 * fills or clears its own list.
 */
package com.app.retaler_module_b.ui.activity.oto;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.retaler_module_b.ui.adapter.O2oRankingAdapter;
import com.app.retaler_module_b.ui.adapter.O2oRankingTopAdapter;
import com.app.retaler_module_b.ui.module.O2oOrderTopBean;
import com.app.retaler_module_b.ui.module.O2oRankingBean;
import com.app.retaler_module_b.ui.mview.NoListView;
import com.app.retaler_module_b.util.AnalysisUtil;
import com.app.retalier_core.net.RestClient;
import com.app.retalier_core.net.callback.IError;
import com.app.retalier_core.net.callback.IFailure;
import com.app.retalier_core.net.callback.ISuccess;
import com.app.retalier_core.ui.activity.base.CoreActivtiy;
import com.app.retalier_module_b.R;
import com.aries.ui.view.title.TitleBarView;

import java.util.Calendar;

/**
 * o2o排行榜
 * */
public class O2oRankingListActivity extends CoreActivtiy {
    private TitleBarView titleBarView;
    private TextView tvTime;
    /**
     * Holds the left and right arrow views, both routed to onClick.
     */
    private ImageView[] imageViews;
    /**
     * Index 0 is the top list filled by gettop_o2o_order_prod; index 1 is the order-sum list
     * filled by get_o2o_order_sum.
     */
    private NoListView[] listViews;
    /**
     * Year and 0-based month at screen creation; together they cap how far the right arrow can go.
     */
    private int current_Years;
    private int current_Month;
    /**
     * Selected year and 1-based month, read by setTime and shown in tvTime.
     */
    private int years;
    private int month;

    /**
     * Both are overwritten by setTime before each request is built, so these initial strings are
     * never sent.
     */
    private String start_dt="2018-01-01";
    private String end_dt="2020-01-01";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must bind the views and set the month before initData, since the fetchers read
        // listViews, years and month.
        setContentView(R.layout.activity_o2o_list);
        initView();
        initData();
        initEvents();
    }

    private void initView() {


        titleBarView = findViewById(R.id.titleBar);
        tvTime = findViewById(R.id.tv_time);
        listViews = new NoListView[]{findViewById(R.id.nlv_list_top), findViewById(R.id.nlv_list)};
        imageViews = new ImageView[]{findViewById(R.id.iv_left), findViewById(R.id.iv_right)};

        for (ImageView imageView : imageViews) {
            imageView.setOnClickListener(this);
        }
        Calendar calendar = Calendar.getInstance();
        current_Years = calendar.get(Calendar.YEAR);
        current_Month = calendar.get(Calendar.MONTH); //获取月份，0表示1月份
        years=current_Years;
        // Calendar.MONTH counts from 0, so adding 1 gives the 1-based month: a reading of 4
        // becomes month 5. The label has no zero padding, e.g. year-5.
        month=current_Month+1;
        tvTime.setText(years+"-"+month);
    }

    private void initEvents() {
        titleBarView.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Left steps back one month with no lower bound; from month 1 it goes to month 12 of the
        // previous year.
        if (id == R.id.iv_left) {

            if (month > 1) {
                month--;
            } else {
                years--;
                month = 12;
            }
        } else if (id == R.id.iv_right) {
            // Right never moves past the current month. In the current year it stops at
            // current_Month+1, shows a toast and returns before any request. In an earlier year it
            // rolls month 12 over to month 1 of the next year.
            if (years == current_Years) {
                if (month < current_Month+1 ) {
                    month++;
                }else {
                    Toast.makeText(this, "不能选择未来的月份", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (years < current_Years) {
                if (month < 12) {
                    month++;
                } else {
                    years++;
                    month =  1;
                }
            }
        }
        // Every branch that changes the month falls through to here, refreshing the label and both
        // lists; a left click always lands here.
        tvTime.setText(years + "-" + month);
        get_o2o_order_sum();
        gettop_o2o_order_prod();
    }

    private void initData() {

        // Loads both lists for the initial month; the two requests run independently, each calling
        // setTime itself.
        gettop_o2o_order_prod();
        get_o2o_order_sum();
    }
    private void setTime() {
        // Builds a range from the 1st of the month to the 1st of the next month, without zero
        // padding: month 3 gives start Y-3-01 and end Y-4-01.
        start_dt=years+"-"+month+"-01";

        if (month<12){
            end_dt=years+"-"+(month+1)+"-01";
        }else {
            // years+1 is added as ints before the string concatenation, so December ends at the
            // next year's -1-01.
            end_dt=years+1+"-1-01";
        }
    }

    // 商家排行榜
    private void  gettop_o2o_order_prod() {
    // Must run before the url is built, since the query reads start_dt and end_dt.
    setTime();
        RestClient.builder()
                .url("?c=o2o&m=top_o2o_order_prod"+ "&start_dt=" + start_dt + "&end_dt=" + end_dt )
                .loader(this)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e("@@@top_o2o_order_prod=", response);
                        // AnalysisUtil turns the JSON into the bean and may return null, which is
                        // handled below.
                        O2oOrderTopBean bean = AnalysisUtil.analysis(O2oRankingListActivity.this,response, O2oOrderTopBean.class);
                        // A null bean, an error or a failure empties the list, so no other
                        // month's ranking stays under the month label.
                        if (bean != null) {
                          showtop_o2o_order_prod(bean);
                        } else {
                            listViews[0].setAdapter(null);
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        Toast.makeText(O2oRankingListActivity.this, msg, Toast.LENGTH_SHORT).show();
                        listViews[0].setAdapter(null);
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        Toast.makeText(O2oRankingListActivity.this, "网络连接出错,请检查网络后重试！", Toast.LENGTH_SHORT).show();
                        listViews[0].setAdapter(null);
                    }
                })
                .build()
                .get();

    }

    private void showtop_o2o_order_prod(O2oOrderTopBean bean) {
        // A fresh adapter per response replaces whatever list the previous month left.
        O2oRankingTopAdapter o2oRankingTopAdapter=new O2oRankingTopAdapter(mContext,bean.getData());
        listViews[0].setAdapter(o2oRankingTopAdapter);
    }


    // 所选月份的订单汇总
    private void get_o2o_order_sum() {
// Recomputes the range so this request matches the label even when called on its own.
setTime();
        RestClient.builder()
                .url("?c=o2o&m=get_o2o_order_sum"+ "&start_dt=" + start_dt + "&end_dt=" + end_dt )
                .loader(this)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e("@@@get_o2o_order_sum=", response);
                        O2oRankingBean bean = AnalysisUtil.analysis(O2oRankingListActivity.this,response, O2oRankingBean.class);
                        if (bean != null) {
                            showo2o_order_sum(bean);
                        } else {
                            listViews[1].setAdapter(null);
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        Toast.makeText(O2oRankingListActivity.this, msg, Toast.LENGTH_SHORT).show();
                        listViews[1].setAdapter(null);
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        Toast.makeText(O2oRankingListActivity.this, "网络连接出错,请检查网络后重试！", Toast.LENGTH_SHORT).show();
                        listViews[1].setAdapter(null);
                    }
                })
                .build()
                .get();

    }

    private void showo2o_order_sum(O2oRankingBean bean) {
        // Same replace-on-each-response rule as the top list, applied to listViews[1].
        O2oRankingAdapter o2oRankingAdapter=new O2oRankingAdapter(this,bean.getData());
        listViews[1].setAdapter(o2oRankingAdapter);
    }


}
