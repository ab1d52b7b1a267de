/*
 * Shows one reseller's product list with spec filters, paged loading and add-to-cart. onCreate
 * binds the views, reads reseller_id and coupon_id from the intent, then starts three GET
 * requests: the reseller detail for the title, the spec options that feed the filter popup, and
 * page 1 of the product list. A pick in the single shared filter popup updates the brand and spec
 * fields that getprod_list reads to build its query, and restarts paging at page 1, while
 * load-more raises thispage and asks for the next page. The page captured per request, compared
 * with the current thispage, decides whether a response replaces the list, extends it or is
 * dropped.
 */
package com.app.retaler_module_b.ui.activity.commodity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.retaler_module_b.ui.adapter.commodityadapter.CommodityAdapter;
import com.app.retaler_module_b.ui.adapter.couponadapter.SpacesItemDecoration;
import com.app.retaler_module_b.ui.module.Basebean;
import com.app.retaler_module_b.ui.module.CommodityBean;
import com.app.retaler_module_b.ui.module.ProdSpecBean;
import com.app.retaler_module_b.ui.module.ResellerDetailBean;
import com.app.retaler_module_b.ui.popview.PopSelectBanSpecifications;
import com.app.retaler_module_b.util.AnalysisUtil;
import com.app.retalier_core.net.RestClient;
import com.app.retalier_core.net.callback.IError;
import com.app.retalier_core.net.callback.IFailure;
import com.app.retalier_core.net.callback.ISuccess;
import com.app.retalier_core.ui.activity.base.CoreActivtiy;
import com.app.retalier_module_b.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Every header view registers this activity as its click listener in initEvents, so all their
 * clicks arrive in the one onClick method below.
 */
public class ShopActivity extends CoreActivtiy {

    /**
     * Indexes 0 to 4 hold the filter labels in the same order as the popup position numbers
     * (brand, width, design, aspect ratio, rim), and index 5 holds the reseller name title.
     */
    private TextView[] textViews;
    /**
     * Index 2 is the list display toggle, whose icon changes with listtype.
     */
    private ImageView[] imageViews;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout[] linearLayouts;
    private RecyclerView rv_recyclerView;
    /**
     * One-based page of the product list: load-more raises it, a filter pick resets it to 1, and a
     * failed or unparsable later page lowers it again.
     */
    private int thispage = 1;
    /**
     * Query values for prod_list; brand is sent as its own parameter, while the size filters are
     * joined into spec.
     */
    private String type_id = "", brand = "", reseller_id = "", is_index = "1", retailer_id = "",
            spec = "", is_up = "1", is_publish = "", tag_id = "", coupon_id = "";
    private List<CommodityBean.DataBeanX.DataBean> dataBeans;
    private CommodityAdapter commodityAdapter;
    private PopSelectBanSpecifications popSelectBanSpecifications;
    private ProdSpecBean prodSpecBean;
    /**
     * Chosen spec values, where an empty string means that filter is off; they are combined into
     * spec after every pick.
     */
    private String WIDTH_MM = "", DESIGN_1 = "", RIM_INCH = "", ASPECT_RATIO = "";
    private List<String> listBrand;
    /**
     * listtype flips between 0 and 1 and is passed to the adapter; current is the popup position
     * shown last, and -1 until any filter has been opened.
     */
    private int listtype = 0, current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);

        // Views must exist before initDatas, which hands rv_recyclerView to the adapter, and
        // before initEvents, which attaches listeners to them.
        initViews();
        initDatas();
        initEvents();
    }

    private void initViews() {
        textViews = new TextView[]{findViewById(R.id.tv_brand), findViewById(R.id.tv_tread_width), findViewById(R.id.tv_decorative_pattern),
                findViewById(R.id.tv_flat_ratio), findViewById(R.id.tv_diameter), findViewById(R.id.id_tv_name)};
        imageViews = new ImageView[]{findViewById(R.id.iv_back), findViewById(R.id.tv_shopping_cart), findViewById(R.id.id_image_is_show)};
        refreshLayout = findViewById(R.id.refreshLayout);
        // Pull-down refresh is off, so new pages come only from load-more or from a filter pick.
        refreshLayout.setEnableRefresh(false);
        linearLayouts = new LinearLayout[]{findViewById(R.id.ll_select), findViewById(R.id.ll_tread_width), findViewById(R.id.ll_flat_ratio),
                findViewById(R.id.ll_decorative_pattern), findViewById(R.id.ll_diameter), findViewById(R.id.id_title_layout)};
        rv_recyclerView = findViewById(R.id.rv_recyclerView);
        // One popup instance serves all five filters; onClick swaps its contents instead of
        // creating another.
        popSelectBanSpecifications = new PopSelectBanSpecifications(this);
    }

    private void initDatas() {
        // Read before any request, because the detail and list URLs both embed reseller_id.
        reseller_id = getIntent().getStringExtra("reseller_id");
        // A missing or empty extra becomes "", so the list query never gets a null coupon value.
        coupon_id = TextUtils.isEmpty(getIntent().getStringExtra("coupon_id")) ? "" : getIntent().getStringExtra("coupon_id");
        getreseller_detail();

        dataBeans = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);//如果不设置setOrientation属性则默认为垂直排列。
        rv_recyclerView.setLayoutManager(linearLayoutManager);
        commodityAdapter = new CommodityAdapter(this, dataBeans);
        rv_recyclerView.setAdapter(commodityAdapter);
        rv_recyclerView.addItemDecoration(new SpacesItemDecoration(10));
        // The spec options arrive asynchronously; until they are stored, every filter click in
        // onClick does nothing because it checks prodSpecBean for null.
        getprod_spec_data();
        getprod_list();
    }

    private void initEvents() {
        for (TextView textView : textViews) {
            textView.setOnClickListener(this);
        }

        for (ImageView imageView : imageViews) {
            imageView.setOnClickListener(this);
        }

        for (LinearLayout linearLayout : linearLayouts) {
            linearLayout.setOnClickListener(this);
        }

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request; the callbacks in getprod_list undo this
                // if the page fails.
                thispage++;
                getprod_list();
            }
        });

        commodityAdapter.setOnClickCommodity(new CommodityAdapter.OnClickCommodity() {
            @Override
            public void onClickCommodity(CommodityBean.DataBeanX.DataBean dataBean) {
                // The popup is created in initViews before this listener is set, so it is
                // dismissed first and does not stay over the detail screen.
                if (popSelectBanSpecifications != null) {
                    popSelectBanSpecifications.dismiss();
                    ARouter.getInstance().build("/module_b/CommodityDetailsActivity").withString("prod_id", dataBean.getProd_id()).withString("reseller_id", dataBean.getReseller_id()).navigation();
                }
            }

            @Override
            public void onShoppingCart(int number, CommodityBean.DataBeanX.DataBean dataBean) {
                // The quantity chosen in the row goes straight into the add_cart request body.
                add_cart(dataBean.getProd_id(), number, dataBean.getReseller_id());
            }
        });
        popSelectBanSpecifications.setOnSelectBanSpecificationsListener(new PopSelectBanSpecifications.OnSelectBanSpecificationsListener() {
            @Override
            public void onSelectBanSpecificationsListener(int position, String selectItem) {
                // Cleared first and rebuilt below from all four spec fields, so one pick never
                // drops the other active filters.
                spec = "";
                // "全部" (all) clears the filter value
                String value = selectItem.equals("全部") ? "" : selectItem;
                // Position matches the index of the label in textViews, so each case updates one
                // field and one label, and the label text resets to its default name when the
                // selection is cleared.
                switch (position) {
                    case 0:
                        brand = value;
                        if (selectItem.equals("全部")) {
                            textViews[0].setTextColor(getColor(R.color.color_6C6C6C));
                            textViews[0].setText("品牌");
                        } else {
                            brand = value;
                            textViews[0].setTextColor(getColor(R.color.main_color));
                            textViews[0].setText(selectItem);
                        }
                        break;
                    case 1:
                        WIDTH_MM = value;
                        if (selectItem.equals("全部")) {
                            textViews[1].setTextColor(getColor(R.color.color_6C6C6C));
                            textViews[1].setText("胎面宽");
                        } else {
                            textViews[1].setTextColor(getColor(R.color.main_color));
                            textViews[1].setText(selectItem);
                        }
                        break;
                    case 2:
                        DESIGN_1 = value;
                        if (selectItem.equals("全部")) {
                            textViews[2].setTextColor(getColor(R.color.color_6C6C6C));
                            textViews[2].setText("花纹");
                        } else {
                            textViews[2].setTextColor(getColor(R.color.main_color));
                            textViews[2].setText(selectItem);
                        }
                        break;
                    case 3:
                        ASPECT_RATIO = value;
                        if (selectItem.equals("全部")) {
                            textViews[3].setTextColor(getColor(R.color.color_6C6C6C));
                            textViews[3].setText("扁平比");
                        } else {
                            textViews[3].setTextColor(getColor(R.color.main_color));
                            textViews[3].setText(selectItem);
                        }
                        break;
                    case 4:
                        RIM_INCH = value;
                        if (selectItem.equals("全部")) {
                            textViews[4].setTextColor(getColor(R.color.color_6C6C6C));
                            textViews[4].setText("直径");
                        } else {
                            textViews[4].setTextColor(getColor(R.color.main_color));
                            textViews[4].setText(selectItem);
                        }
                        break;
                }

                // Key order is fixed (width, rim, aspect ratio, design) whatever filter was just
                // picked. Example: width 205 and rim 16 give "[WIDTH_MM,205, RIM_INCH,16]", which
                // becomes "WIDTH_MM,205, RIM_INCH,16" here and "WIDTH_MM,205,RIM_INCH,16" once
                // getprod_list strips the spaces.
                List<String> specs = new ArrayList<>();
                if (WIDTH_MM.length() > 0) {
                    specs.add("WIDTH_MM," + WIDTH_MM);
                }
                if (RIM_INCH.length() > 0) {
                    specs.add("RIM_INCH," + RIM_INCH);
                }
                if (ASPECT_RATIO.length() > 0) {
                    specs.add("ASPECT_RATIO," + ASPECT_RATIO);
                }
                if (DESIGN_1.length() > 0) {
                    specs.add("DESIGN_1," + DESIGN_1);
                }
                spec = specs.toString().replace("[", "").replace("]", "");
                // Back to page 1, so the response replaces the list rather than appending to
                // results of the old filter.
                thispage = 1;
                getprod_list();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id, so a label and its surrounding layout, registered separately,
        // open the same filter.
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_shopping_cart) {
            ARouter.getInstance().build("/core/home").withInt("switchNumber", 2).navigation();
        } else if (id == R.id.id_title_layout) {
            ARouter.getInstance().build("/module_b/SearchActivity").withString("reseller_id", reseller_id).navigation();
        } else if (id == R.id.tv_brand) {
            // Ignored until getprod_spec_data has stored the options.
            if (prodSpecBean != null) {

                try {
                    List<String> brands = prodSpecBean.getData().getBrand();

                    List<String> brandNames = new ArrayList<>();

                    // brand entries may be JSON objects; their first key is the brand name
                    for (int i = 0; i < brands.size(); i++) {
                        if (brands.get(i).indexOf("{") > -1) {
                            JSONObject allBrand = new JSONObject(brands.get(i));
                            brandNames.add(allBrand.keys().next());
                        } else
                            break;
                    }

                    // The stored list is replaced only when something was converted; on later
                    // clicks the first entry has no brace, the loop stops at once, and the plain
                    // names stay.
                    if (brandNames.size() > 0) {
                        prodSpecBean.getData().setBrand(brandNames);
                    }
                } catch (Exception e) {

                }

                // Three cases: popup closed opens it for this filter; popup open on this filter
                // closes it; popup open on another filter swaps its contents in place. Every
                // filter anchors the popup to linearLayouts[2].
                if (!popSelectBanSpecifications.isShowing()) {
                    current = 0;
                    popSelectBanSpecifications.show(linearLayouts[2], prodSpecBean.getData().getBrand(), current);
                } else if (current == 0) {
                    popSelectBanSpecifications.dismiss();
                } else {
                    popSelectBanSpecifications.setShowInfo(prodSpecBean.getData().getBrand(), 0);
                    current = 0;
                }
            }
        } else if (id == R.id.ll_tread_width || id == R.id.tv_tread_width) {
            if (prodSpecBean != null) {
                if (!popSelectBanSpecifications.isShowing()) {
                    popSelectBanSpecifications.show(linearLayouts[2], prodSpecBean.getData().getWIDTH_MM(), 1);
                    current = 1;
                } else if (current == 1) {
                    popSelectBanSpecifications.dismiss();
                } else {
                    popSelectBanSpecifications.setShowInfo(prodSpecBean.getData().getWIDTH_MM(), 1);
                    current = 1;
                }
            }
        } else if (id == R.id.ll_decorative_pattern || id == R.id.tv_decorative_pattern) {
            if (prodSpecBean != null) {
                if (!popSelectBanSpecifications.isShowing()) {
                    popSelectBanSpecifications.show(linearLayouts[2], prodSpecBean.getData().getDESIGN_1(), 2);
                    current = 2;
                } else if (current == 2) {
                    popSelectBanSpecifications.dismiss();
                } else {
                    popSelectBanSpecifications.setShowInfo(prodSpecBean.getData().getDESIGN_1(), 2);
                    current = 2;
                }
            }
        } else if (id == R.id.ll_flat_ratio || id == R.id.tv_flat_ratio) {
            if (prodSpecBean != null) {
                if (!popSelectBanSpecifications.isShowing()) {
                    popSelectBanSpecifications.show(linearLayouts[2], prodSpecBean.getData().getASPECT_RATIO(), 3);
                    current = 3;
                } else if (current == 3) {
                    popSelectBanSpecifications.dismiss();
                } else {
                    popSelectBanSpecifications.setShowInfo(prodSpecBean.getData().getASPECT_RATIO(), 3);
                    current = 3;
                }
            }
        } else if (id == R.id.ll_diameter || id == R.id.tv_diameter) {
            if (prodSpecBean != null) {
                if (!popSelectBanSpecifications.isShowing()) {
                    popSelectBanSpecifications.show(linearLayouts[2], prodSpecBean.getData().getRIM_INCH(), 4);
                    current = 4;
                } else if (current == 4) {
                    popSelectBanSpecifications.dismiss();
                } else {
                    popSelectBanSpecifications.setShowInfo(prodSpecBean.getData().getRIM_INCH(), 4);
                    current = 4;
                }
            }
        } else if (id == R.id.id_image_is_show) {
            // Switches listtype between 0 and 1, sets the matching icon, and lets the adapter
            // redraw its rows for that mode.
            if (commodityAdapter != null) {
                if (listtype == 0) {
                    listtype = 1;
                    imageViews[2].setImageDrawable(getDrawable(R.mipmap.ico_image_hide));
                } else {
                    listtype = 0;
                    imageViews[2].setImageDrawable(getDrawable(R.mipmap.ico_image_show));
                }
                commodityAdapter.notifyImage(listtype);
            }
        }
    }

    private void getreseller_detail() {
        // Server errors show their message; on transport failure the title simply stays empty.
        RestClient.builder().url("?c=admin&m=reseller_detail&reseller_id=" + reseller_id)
                .loader(this)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e("@@@@==", response);
                        // A null result means the response did not parse, and the title is left
                        // unchanged.
                        ResellerDetailBean resellerDetailBean = AnalysisUtil.analysis(ShopActivity.this, response, ResellerDetailBean.class);
                        if (resellerDetailBean != null) {
                            showreseller_detail(resellerDetailBean);
                        }
                    }
                }).error(new IError() {
            @Override
            public void onError(int code, String msg) {
                Toast.makeText(ShopActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }).failure(new IFailure() {
            @Override
            public void onFailure() {

            }
        }).build().get();
    }

    private void showreseller_detail(ResellerDetailBean resellerDetailBean) {
        // Fills textViews[5], the title label, with the reseller's name.
        textViews[5].setText(resellerDetailBean.getData().getBase().getCname());
    }

    private void getprod_list() {
        // Removes the spaces that List.toString puts after each comma when spec is built.
        spec = spec.replaceAll(" ", "");
        // Captured so the callback can compare the page it asked for with thispage at the time the
        // response arrives.
        final int page = thispage;
        RestClient.builder().url("?c=admin&m=prod_list&search_key=&type_id=" + type_id + "&brand=" + brand + "&reseller_id="
                + reseller_id + "&retailer_id=" + retailer_id + "&spec=" + spec + "&is_up=" + is_up
                + "&is_publish=" + is_publish + "&tag_id=" + tag_id + "&coupon_id=" + coupon_id + "&thispage=" + thispage)
                .loader(this)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // A later page of a filter or search that has since changed is dropped.
                        if (page > thispage) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        Log.e("@@@@", "spec=" + spec + "::: response=" + response);
                        // Uses the current page: page 1 ends a refresh, any later page ends the
                        // load-more animation.
                        if (1 == thispage) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }

                        // A null parse result leaves the list unchanged, and a later page is asked for again.
                        CommodityBean commodityBean = AnalysisUtil.analysis(ShopActivity.this, response, CommodityBean.class);
                        if (commodityBean != null) {
                            showprod_list(commodityBean);
                        } else if (thispage > 1) {
                            thispage--;
                        }

                    }
                }).error(new IError() {
            @Override
            public void onError(int code, String msg) {
                Toast.makeText(ShopActivity.this, msg, Toast.LENGTH_SHORT).show();
                // A failed page is asked for again by the next pull.
                if (thispage > 1) thispage--;
                refreshLayout.finishLoadMore();
            }
        }).failure(new IFailure() {
            @Override
            public void onFailure() {
                Toast.makeText(ShopActivity.this, "网络连接出错,请检查网络后重试！", Toast.LENGTH_SHORT).show();
                if (thispage > 1) thispage--;
                refreshLayout.finishLoadMore();
            }
        }).build().get();
    }

    private void showprod_list(CommodityBean commodityBean) {
        // Reads thispage at callback time: page 1 replaces the adapter data, so a filter change
        // clears the old results; later pages are appended.
        if (thispage == 1) {
            commodityAdapter.notifyData(commodityBean.getData().getData());
        } else {
            commodityAdapter.addData(commodityBean.getData().getData());
        }


    }

    private void getprod_spec_data() {
        // Gives the brand and size option lists for the popup; the field keeps its last good value
        // when a response does not parse.
        RestClient.builder().url("?c=retailer&m=prod_spec_data")
                .loader(this)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e("@@@response", response);
                        ProdSpecBean prodSpecBean = AnalysisUtil.analysis(ShopActivity.this, response, ProdSpecBean.class);
                        if (prodSpecBean != null) {
                            ShopActivity.this.prodSpecBean = prodSpecBean;
                        }
                    }
                }).error(new IError() {
            @Override
            public void onError(int code, String msg) {
                Toast.makeText(ShopActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }).failure(new IFailure() {
            @Override
            public void onFailure() {

            }
        }).build().get();
    }

    /**
     * Adds num units of one product to the cart by POST and shows a toast once the reply parses.
     */
    private void add_cart(String prod_id, int num, String reseller_id) {
        RestClient.builder()
                .url("?c=retailer&m=add_cart")
                .raw("{\"prod_id\":\"" + prod_id + "\",\"num\":\"" + num + "\",\"reseller_id\":\"" + reseller_id + "\"}")
                .loader(this)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        Basebean basebean = AnalysisUtil.analysis(ShopActivity.this, response, Basebean.class);
                        if (basebean != null) {
                            Toast.makeText(ShopActivity.this, "加入购物车成功", Toast.LENGTH_SHORT).show();
                        }

                    }
                }).error(new IError() {
            @Override
            public void onError(int code, String msg) {
                Toast.makeText(ShopActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }).failure(new IFailure() {
            @Override
            public void onFailure() {

            }
        }).build().post();
    }
}
