/*
 * Lists the user's coupons under three tabs (unused, used and expired), each labelled with a total
 * from the server, with a filter menu for platform or merchant coupons and a toggle for sort
 * order. Startup and every filter change call getAll, which sends three count queries through
 * get_coupon_total. Each reply is cached in its own field, and once all three are held the tabs
 * are rebuilt. Selecting a tab stores its position in type and resets to page 1, and getDatas maps
 * type to an is_used/is_expired pair for get_coupon_list, whose reply replaces or extends the
 * adapter data. is_platform, desc, type and thispage are the shared query state that all these
 * requests read.
 */
package com.app.retaler_module_b.ui.activity.coupon;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.retaler_module_b.ui.adapter.couponadapter.MyCouponsAdapter;
import com.app.retaler_module_b.ui.module.MyCouponesBean;
import com.app.retaler_module_b.ui.module.PreOrderCouponBean;
import com.app.retaler_module_b.ui.popview.PopMenu;
import com.app.retaler_module_b.util.AnalysisUtil;
import com.app.retaler_module_b.util.TimeUtil;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter under this path, so it is opened by path rather than by class.
 */
@Route(path = "/module_b/MyCouponsActivity")
public class MyCouponsActivity extends CoreActivtiy {
    private TitleBarView titleBar;
    private ImageView iv_selectType;
    private TabLayout mTabLayout;
    private ListView listView;
    private MyCouponsAdapter myCouponsAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Count replies cached per tab; get_coupon_total fills them, and the tabs are only built once
     * none of the three is null.
     */
    private MyCouponesBean unusedCoupons;
    private MyCouponesBean usedCoupons;
    private MyCouponesBean expiredCoupons;
    private PopMenu popMenu;
    private String retailer_id;
    private int is_used = 0;
    private String time = "";
    private int is_expired = 1;
    /**
     * Empty string means all coupons, "1" platform coupons and "0" merchant coupons, as set by the
     * filter menu.
     */
    private String is_platform = "";
    /**
     * Sort flag sent as desc; in onClick, "0" pairs with the up icon and "1" with the down icon.
     */
    private String desc = "0";
    private String coupon_def_id;
    /**
     * Selected tab position: 0 unused, 1 used, 2 expired; getDatas turns it into query flags.
     */
    private int type = 0;
    /**
     * 1-based page; page 1 replaces the list, and higher pages append.
     */
    private int thispage = 1;
    private List<MyCouponesBean.DataBeanX.DataBean> dataBeans = new ArrayList<>();
    private String reseller_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycoupons);
        initViews();
        initData();
        initEvents();
    }

    private void initViews() {
        titleBar = findViewById(R.id.titleBar);
        mTabLayout = findViewById(R.id.tab_layout);
        iv_selectType = findViewById(R.id.iv_selectType);
        listView = findViewById(R.id.lv_list);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Only pull-to-refresh is off; more pages come through the load-more listener.
        refreshLayout.setEnableRefresh(false);
        myCouponsAdapter = new MyCouponsAdapter(MyCouponsActivity.this, dataBeans, 0);
        listView.setAdapter(myCouponsAdapter);
        popMenu = new PopMenu(MyCouponsActivity.this);
    }

    private void initData() {
        time = TimeUtil.getCurrentTime();
        getAll();
    }

    private void getAll() {
        // The three pairs match the three cases in getDatas: (0,0) unused, (1,0) used and (-1,1)
        // expired, where -1 drops is_used from the query.
        get_coupon_total(0, 0);
        get_coupon_total(1, 0);
        get_coupon_total(-1, 1);
    }

    private void initEvents() {
        titleBar.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleBar.setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar's right text opens the filter menu anchored under the sort icon,
                // while a tap on the icon itself goes to onClick and flips the order.
                popMenu.showDown(iv_selectType);
            }
        });

        iv_selectType.setOnClickListener(this);

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The new tab starts at page 1 from the top of the list.
                listView.setScrollY(0);
                Log.e("@@@@", "@@=" + tab.getPosition());
                thispage = 1;
                type = tab.getPosition();
                getDatas();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request so get_coupon_list sends the next page; its
                // callbacks step back if that page fails.
                thispage++;
                getDatas();
            }
        });


        popMenu.setOnPopMenuListener(new PopMenu.OnPopMenuListener() {
            @Override
            public void onPopMenuListener(int select) {
                // A filter change goes back to the first tab, page 1 and the ascending order that
                // the icons below show. getAll then fetches all three counts again, and rebuilding
                // the tabs reloads the list.
                type = 0;
                thispage = 1;
                desc = "0";
                switch (select) {
                    case 0://全部
                        is_platform = "";
                        iv_selectType.setImageDrawable(getResources().getDrawable(R.mipmap.ico_select_all));
                        titleBar.setRightText(R.string.screen);
                        break;
                    case 1://平台券
                        is_platform = "1";
                        iv_selectType.setImageDrawable(getResources().getDrawable(R.mipmap.ico_select_up));
                        titleBar.setRightText(R.string.platform_coupons);
                        break;
                    case 2://商家券
                        is_platform = "0";
                        iv_selectType.setImageDrawable(getResources().getDrawable(R.mipmap.ico_select_up));
                        titleBar.setRightText(R.string.merchant_coupons);
                        break;
                }
                getAll();
            }
        });

        myCouponsAdapter.setOnMyCoupons(new MyCouponsAdapter.OnMyCoupons() {
            @Override
            public void onMyCoupons(MyCouponesBean.DataBeanX.DataBean dataBean, int type) {
                // Opens the product list for this coupon, passing the coupon id and the reseller
                // ids that the item carries.
                ARouter.getInstance().build("/module_b/CommodityListActivity").withString("coupon_id", dataBean.getId())
                        .withString("reseller_id", dataBean.getAll_reseller_id())
                        .navigation();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Flips desc between "0" and "1" and reloads the current tab from page 1; any other desc
        // value stays as it is, though the list is still reloaded.
        if (v.getId() == R.id.iv_selectType) {//切换排序方式
            thispage = 1;
            switch (desc) {
                case "1":
                    desc = "0";
                    iv_selectType.setImageDrawable(getResources().getDrawable(R.mipmap.ico_select_up));
                    break;
                case "0":
                    desc = "1";
                    iv_selectType.setImageDrawable(getResources().getDrawable(R.mipmap.ico_select_down));
                    break;
            }
            listView.setScrollY(0);
            getDatas();
        }
    }

    private void getDatas() {
        switch (type) {
            case 0:
                get_coupon_list(0, 0);
                break;
            case 1:
                get_coupon_list(1, 0);
                break;
            case 2:
                get_coupon_list(-1, 1);
                break;
        }
    }

    private void get_coupon_list(int is_used, int is_expired) {
        // For example, the expired tab with no filter, ascending, on page 1 builds
        // ?c=pub&m=coupon_list&is_expired=1&is_platform=&desc=0&thispage=1.
        String url = "?c=pub&m=coupon_list" + "&is_expired=" + is_expired + "&is_platform=" + is_platform + "&desc=" + desc + "&thispage=" + thispage;
        // -1 means the used state does not matter, so the expired tab lists expired coupons
        // whether used or not.
        if (is_used != -1) {
            url += "&is_used=" + is_used;
        }
        RestClient.builder()
                .url(url)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e("@@@@@@", response);
                        // The indicator stops before parsing, so it ends even if the reply cannot
                        // be parsed.
                        if (1 == thispage) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        MyCouponesBean myCouponesBean = AnalysisUtil.analysis(MyCouponsActivity.this, response, MyCouponesBean.class);
                        if (myCouponesBean != null) {
                            showcoupon_list(myCouponesBean);
                        } else if (thispage > 1) {
                            thispage--;
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        Toast.makeText(MyCouponsActivity.this, msg, Toast.LENGTH_SHORT).show();
                        // A failed page is asked for again by the next load-more.
                        if (thispage > 1) thispage--;
                        refreshLayout.finishLoadMore();
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        if (thispage > 1) thispage--;
                        refreshLayout.finishLoadMore();
                    }
                })
                .build()
                .get();
    }

    /**
     * Same query as get_coupon_list, but the result only feeds the tab counts. The
     * is_used/is_expired pair picks the cache slot it fills.
     */
    private void get_coupon_total(int is_used, int is_expired) {
        String url = "?c=pub&m=coupon_list" + "&is_expired=" + is_expired + "&is_platform=" + is_platform + "&desc=" + desc + "&thispage=" + thispage;
        if (is_used != -1) {
            url += "&is_used=" + is_used;
        }
        RestClient.builder()
                .url(url)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // Count replies also stop the refresh or load-more indicator, chosen by
                        // the shared thispage.
                        if (1 == thispage) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        MyCouponesBean myCouponesBean = AnalysisUtil.analysis(MyCouponsActivity.this, response, MyCouponesBean.class);
                        if (myCouponesBean != null) {
                            // The pair given to this call, not the reply, picks the slot; a pair
                            // outside these three leaves every slot as it was.
                            if (is_used == 0 && is_expired == 0) {
                                unusedCoupons = myCouponesBean;
                            } else if (is_used == 1 && is_expired == 0) {
                                usedCoupons = myCouponesBean;
                            } else if (is_used == -1 && is_expired == 1) {
                                expiredCoupons = myCouponesBean;
                            }
                            // Slots are never cleared, so after the first full round any later
                            // count reply seen while thispage is 1 rebuilds the tabs at once with
                            // whatever counts are cached. Rebuilding selects a tab, and
                            // onTabSelected then loads the list.
                            if (thispage == 1 && unusedCoupons != null && usedCoupons != null && expiredCoupons != null) {
                                mTabLayout.removeAllTabs();
                                mTabLayout.addTab(mTabLayout.newTab().setText("待使用（" + unusedCoupons.getData().getTotal_num() + ")"));
                                mTabLayout.addTab(mTabLayout.newTab().setText("已使用（" + usedCoupons.getData().getTotal_num() + ")"));
                                mTabLayout.addTab(mTabLayout.newTab().setText("已过期（" + expiredCoupons.getData().getTotal_num() + ")"));
                                // getTabAt(type) relies on type being 0, 1 or 2, matching the
                                // three tabs just added.
                                mTabLayout.getTabAt(type).select();
                            }
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        // A failed count leaves its slot unchanged; on the first round that null
                        // slot keeps the tabs from being built.
                        Toast.makeText(MyCouponsActivity.this, msg, Toast.LENGTH_SHORT).show();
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
     * Page 1 hands the tab position to the adapter along with the new items; later pages only
     * append.
     */
    private void showcoupon_list(MyCouponesBean myCouponesBean) {
        if (thispage == 1) {
            myCouponsAdapter.notifyData(myCouponesBean.getData().getData(), type);
        } else {
            myCouponsAdapter.addData(myCouponesBean.getData().getData());
        }
    }

    /**
     * Posts product, coupon, reseller and quantity as JSON strings. On a parsed reply only the
     * pre_order_id, not the whole data object, goes to the make-order route as predata.
     */
    private void pre_order_coupon(String prod_id, String coupon_id, String reseller_id, int num) {
        RestClient.builder()
                .url("?c=retailer&m=pre_order_coupon")
                .raw("{\"prod_id\":\"" + prod_id + "\",\"coupon_id\":\"" + coupon_id + "\",\"reseller_id\":\"" + reseller_id + "\",\"num\":\"" + num + "\"}")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e("@@@", response);
                        PreOrderCouponBean preOrderCouponBean = AnalysisUtil.analysis(MyCouponsActivity.this, response, PreOrderCouponBean.class);
                        if (preOrderCouponBean != null) {
                            ARouter.getInstance().build("/moudulea/makeOrderActivity")
                                    .withString("predata", preOrderCouponBean.getData().getPre_order_id())
                                    .navigation();
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        Toast.makeText(MyCouponsActivity.this, msg, Toast.LENGTH_SHORT).show();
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
