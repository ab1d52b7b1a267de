/*
 * Shows a paged product list for one reseller, filtered by brand and by four size fields (tread
 * width, pattern, aspect ratio, diameter) picked from one shared popup. From here the user can add
 * items to the cart or open a product's details. On creation it requests the filter options and
 * the first page together, and filter taps do nothing until the options arrive. Each filter choice
 * updates its label and field, rebuilds the spec string, resets to page 1 and refetches, while
 * pulling up loads the next page. thispage is shared by the load-more handler, the filter listener
 * and the request callbacks, which step it back when a page fails.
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.retaler_module_b.ui.adapter.commodityadapter.CommodityAdapter;
import com.app.retaler_module_b.ui.adapter.couponadapter.SpacesItemDecoration;
import com.app.retaler_module_b.ui.module.Basebean;
import com.app.retaler_module_b.ui.module.CarNumBean;
import com.app.retaler_module_b.ui.module.CommodityBean;
import com.app.retaler_module_b.ui.module.ProdSpecBean;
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

/*
 * 商品列表
 * */
@Route(path = "/module_b/CommodityListActivity")
public class CommodityListActivity extends CoreActivtiy {

    /**
     * Indexes 0 to 4 are the brand, tread width, pattern, aspect ratio and diameter labels; index
     * 5 is the cart count badge that showCarNum fills.
     */
    private TextView[] textViews;
    /**
     * Index 0 is back, 1 opens the cart tab, 2 toggles the list's image mode and has its icon
     * swapped in onClick.
     */
    private ImageView[] imageViews;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rv_recyclerView;
    /**
     * Index 2 (the aspect ratio row) is the anchor every filter popup is shown under; index 5 is
     * the title bar that opens search.
     */
    private LinearLayout[] linearLayouts;
    private PopSelectBanSpecifications popSelectBanSpecifications;
    private CommodityAdapter commodityAdapter;//列表
    private List<CommodityBean.DataBeanX.DataBean> dataBeans;
    /**
     * 1-based page sent as thispage; raised by load-more, reset to 1 by a filter change, and
     * lowered again when a later page fails or parses to null.
     */
    private int thispage = 1;//页码
    private String type_id = "";//分类id
    private String brand = "";//品牌
    private String reseller_id = "";//经销商id
    /**
     * Sent in no request here; type_id, retailer_id, is_publish and tag_id are sent but never
     * reassigned in this class, so they always go out empty, and is_up always goes out as "1".
     */
    private String is_index = "1";
    private String retailer_id = "";
    private String spec = "";
    private String is_up = "1";
    private String is_publish = "";//商品发布状态
    private String tag_id = "";   //标签id
    private String coupon_id = "";//优惠券id
    private String WIDTH_MM = "";//胎面宽
    private String DESIGN_1 = "";//花纹
    private String RIM_INCH = "";//直径
    private String ASPECT_RATIO = "";//扁平比
    /**
     * Stays null until the prod_spec_data call succeeds; every filter branch of onClick checks it
     * before opening the popup.
     */
    private ProdSpecBean prodSpecBean;
    /**
     * 0 or 1, flipped by the image toggle and passed to the adapter's notifyImage.
     */
    private int listtype = 0;
    /**
     * Filter tag (0 to 4) the popup last showed; -1 until the first filter is opened.
     */
    private int current = -1;

    /**
     * The order matters: initDatas uses the RecyclerView found by initViews, and initEvents needs
     * the adapter created in initDatas and the popup created in initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commoditylist);
        initViews();
        initDatas();
        initEvents();
    }

    /**
     * Refetches the cart count on each return to this screen, so the badge reflects items added on
     * other screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showCarNum();
    }

    private void initViews() {
        textViews = new TextView[]{findViewById(R.id.tv_brand), findViewById(R.id.tv_tread_width), findViewById(R.id.tv_decorative_pattern), findViewById(R.id.tv_flat_ratio), findViewById(R.id.tv_diameter), findViewById(R.id.tv_transfer_cargo_num)};
        imageViews = new ImageView[]{findViewById(R.id.iv_back), findViewById(R.id.tv_shopping_cart), findViewById(R.id.id_image_is_show)};
        refreshLayout = findViewById(R.id.refreshLayout);
        // Pull-down refresh is off; new data comes only from load-more or from a filter change
        // that resets to page 1.
        refreshLayout.setEnableRefresh(false);
        linearLayouts = new LinearLayout[]{findViewById(R.id.ll_select), findViewById(R.id.ll_tread_width), findViewById(R.id.ll_flat_ratio), findViewById(R.id.ll_decorative_pattern), findViewById(R.id.ll_diameter), findViewById(R.id.id_title_layout)};
        rv_recyclerView = findViewById(R.id.rv_recyclerView);
        popSelectBanSpecifications = new PopSelectBanSpecifications(this);
    }

    /**
     * Reads the launch extras, wires the list to an empty adapter and fires both initial requests
     * without waiting for either.
     */
    private void initDatas() {
        reseller_id = getIntent().getStringExtra("reseller_id");
        // A missing or empty coupon_id becomes "", while reseller_id is taken as given.
        coupon_id = TextUtils.isEmpty(getIntent().getStringExtra("coupon_id")) ? "" : getIntent().getStringExtra("coupon_id");
        dataBeans = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_recyclerView.setLayoutManager(linearLayoutManager);
        commodityAdapter = new CommodityAdapter(this, dataBeans);
        rv_recyclerView.setAdapter(commodityAdapter);
        rv_recyclerView.addItemDecoration(new SpacesItemDecoration(10));
        // Both requests run at once, so the first page can arrive before the filter options do.
        getprod_spec_data();
        getprod_list();
    }

    /**
     * Every label, icon and row routes to onClick, where the view id picks the branch.
     */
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
                // The page is raised before the request; getprod_list's failure paths lower it
                // again, so the same page is asked for on the next pull.
                thispage++;
                getprod_list();
            }
        });
        // A row tap closes any open filter popup before opening details for that product and its
        // reseller.
        commodityAdapter.setOnClickCommodity(new CommodityAdapter.OnClickCommodity() {
            @Override
            public void onClickCommodity(CommodityBean.DataBeanX.DataBean dataBean) {
                if (popSelectBanSpecifications != null) {
                    popSelectBanSpecifications.dismiss();
                    ARouter.getInstance().build("/module_b/CommodityDetailsActivity").withString("prod_id", dataBean.getProd_id()).withString("reseller_id", dataBean.getReseller_id()).navigation();
                }
            }

            @Override
            public void onShoppingCart(int num, CommodityBean.DataBeanX.DataBean dataBean) {
                add_cart(dataBean.getProd_id(), num, dataBean.getReseller_id());
            }
        });
        // tag is the filter index the popup was opened with (0 brand, 1 width, 2 pattern, 3 aspect
        // ratio, 4 diameter), and "全部" means all, which clears that filter.
        popSelectBanSpecifications.setOnSelectBanSpecificationsListener(new PopSelectBanSpecifications.OnSelectBanSpecificationsListener() {
            @Override
            public void onSelectBanSpecificationsListener(int tag, String information) {
                // spec is always rebuilt in full from the four stored size fields, so a changed
                // filter replaces its old entry.
                spec = "";
                String value = information;
                // "全部" is stored as "" so the field drops out of spec or the brand parameter, and
                // the label goes back to its grey placeholder name.
                if (information.equals("全部")) {
                    value = "";
                }
                switch (tag) {
                    case 0: {
                        brand = value;
                        if (information.equals("全部")) {
                            textViews[0].setTextColor(getColor(R.color.color_6C6C6C));
                            textViews[0].setText("品牌");
                        } else {
                            brand = value;
                            textViews[0].setTextColor(getColor(R.color.main_color));
                            textViews[0].setText(information);
                        }
                    }
                    break;
                    case 1: {
                        WIDTH_MM = value;
                        if (information.equals("全部")) {
                            textViews[1].setTextColor(getColor(R.color.color_6C6C6C));
                            textViews[1].setText("胎面宽");
                        } else {
                            textViews[1].setTextColor(getColor(R.color.main_color));
                            textViews[1].setText(information);
                        }
                    }
                    break;
                    case 2: {
                        DESIGN_1 = value;
                        if (information.equals("全部")) {
                            textViews[2].setTextColor(getColor(R.color.color_6C6C6C));
                            textViews[2].setText("花纹");
                        } else {
                            textViews[2].setTextColor(getColor(R.color.main_color));
                            textViews[2].setText(information);
                        }
                    }
                    break;
                    case 3: {
                        ASPECT_RATIO = value;
                        if (information.equals("全部")) {
                            textViews[3].setTextColor(getColor(R.color.color_6C6C6C));
                            textViews[3].setText("扁平比");
                        } else {
                            textViews[3].setTextColor(getColor(R.color.main_color));
                            textViews[3].setText(information);
                        }
                    }
                    break;
                    case 4: {
                        RIM_INCH = value;
                        if (information.equals("全部")) {
                            textViews[4].setTextColor(getColor(R.color.color_6C6C6C));
                            textViews[4].setText("直径");
                        } else {
                            textViews[4].setTextColor(getColor(R.color.main_color));
                            textViews[4].setText(information);
                        }
                    }
                    break;
                }
                // Brand is left out here because it travels as its own brand parameter.
                ArrayList<String> list = new ArrayList<>();
                if (WIDTH_MM.length() > 0) {
                    list.add("WIDTH_MM," + WIDTH_MM);
                }
                if (RIM_INCH.length() > 0) {
                    list.add("RIM_INCH," + RIM_INCH);
                }
                if (ASPECT_RATIO.length() > 0) {
                    list.add("ASPECT_RATIO," + ASPECT_RATIO);
                }
                if (DESIGN_1.length() > 0) {
                    list.add("DESIGN_1," + DESIGN_1);
                }
                // Example: width 205 and diameter 16 give the list text "[WIDTH_MM,205,
                // RIM_INCH,16]", which becomes "WIDTH_MM,205, RIM_INCH,16" here and
                // "WIDTH_MM,205,RIM_INCH,16" once getprod_list strips spaces; no filters give "[]"
                // and then "".
                spec = list.toString();
                spec = spec.replace("[", "").replace("]", "");
                // Page 1 makes showprod_list replace the adapter's rows, and a late reply for an
                // older page is dropped in getprod_list.
                thispage = 1;
                getprod_list();
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {//返回
            finish();
        } else if (id == R.id.tv_shopping_cart) {//购物车
            ARouter.getInstance().build("/core/home").withInt("switchNumber", 2).navigation();
        } else if (id == R.id.tv_brand) {//品牌
            try {
                // Brand entries may come as JSON object strings; each such entry is replaced by
                // its first key, so the popup shows plain names.
                List<String> brands = prodSpecBean.getData().getBrand();
                List<String> brandNames = new ArrayList<>();
                for (int i = 0; i < brands.size(); i++) {
                    // Conversion stops at the first entry without "{", so after the list has been
                    // replaced once, later taps find plain names, add nothing and leave the list
                    // as is.
                    if (brands.get(i).indexOf("{") <= -1) {
                        break;
                    }
                    JSONObject json = new JSONObject(brands.get(i));
                    brandNames.add(json.keys().next());
                }
                if (brandNames.size() > 0) {
                    prodSpecBean.getData().setBrand(brandNames);
                }
            } catch (Exception e) {
            }
            if (prodSpecBean != null) {
                // Each filter branch follows the same toggle: closed opens it with this list, open
                // on the same filter closes it, open on another filter swaps its contents in
                // place.
                if (!popSelectBanSpecifications.isShowing()) {//未显示
                    current = 0;
                    popSelectBanSpecifications.show(linearLayouts[2], prodSpecBean.getData().getBrand(), 0);
                } else {//已经显示
                    if (current == 0) {
                        popSelectBanSpecifications.dismiss();
                    } else {
                        popSelectBanSpecifications.setShowInfo(prodSpecBean.getData().getBrand(), 0);
                        current = 0;
                    }
                }
            }
        } else if (id == R.id.ll_tread_width || id == R.id.tv_tread_width) {//胎面宽
            if (prodSpecBean != null) {
                if (!popSelectBanSpecifications.isShowing()) {//未显示
                    popSelectBanSpecifications.show(linearLayouts[2], prodSpecBean.getData().getWIDTH_MM(), 1);
                    current = 1;
                } else {//已经显示
                    if (current == 1) {
                        popSelectBanSpecifications.dismiss();
                    } else {
                        popSelectBanSpecifications.setShowInfo(prodSpecBean.getData().getWIDTH_MM(), 1);
                        current = 1;
                    }
                }
            }
        } else if (id == R.id.ll_decorative_pattern || id == R.id.tv_decorative_pattern) {//花纹
            if (prodSpecBean != null) {
                if (!popSelectBanSpecifications.isShowing()) {//未显示
                    popSelectBanSpecifications.show(linearLayouts[2], prodSpecBean.getData().getDESIGN_1(), 2);
                    current = 2;
                } else {//已经显示
                    if (current == 2) {
                        popSelectBanSpecifications.dismiss();
                    } else {
                        popSelectBanSpecifications.setShowInfo(prodSpecBean.getData().getDESIGN_1(), 2);
                        current = 2;
                    }
                }
            }
        } else if (id == R.id.ll_flat_ratio || id == R.id.tv_flat_ratio) {//扁平比
            if (prodSpecBean != null) {
                if (!popSelectBanSpecifications.isShowing()) {//未显示
                    popSelectBanSpecifications.show(linearLayouts[2], prodSpecBean.getData().getASPECT_RATIO(), 3);
                    current = 3;
                } else {//已经显示
                    if (current == 3) {
                        popSelectBanSpecifications.dismiss();
                    } else {
                        popSelectBanSpecifications.setShowInfo(prodSpecBean.getData().getASPECT_RATIO(), 3);
                        current = 3;
                    }
                }
            }
        } else if (id == R.id.ll_diameter || id == R.id.tv_diameter) {//直径
            if (prodSpecBean != null) {
                if (!popSelectBanSpecifications.isShowing()) {//未显示
                    popSelectBanSpecifications.show(linearLayouts[2], prodSpecBean.getData().getRIM_INCH(), 4);
                    current = 4;
                } else {//已经显示
                    if (current == 4) {
                        popSelectBanSpecifications.dismiss();
                    } else {
                        popSelectBanSpecifications.setShowInfo(prodSpecBean.getData().getRIM_INCH(), 4);
                        current = 4;
                    }
                }
            }
        } else if (id == R.id.id_image_is_show) {//大小图切换
            // The icon shows the mode the list is switching to; the adapter gets the new listtype.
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
        } else if (id == R.id.id_title_layout) {
            // Search is opened for the same reseller this list was launched with.
            ARouter.getInstance().build("/module_b/SearchActivity").withString("reseller_id", reseller_id).navigation();
        }
    }

    /**
     * 获取商品列表
     */
    private void getprod_list() {
        // Removes the spaces that ArrayList.toString puts after each comma in the filter listener.
        spec = spec.replaceAll(" ", "");
        // Records which page this request is for, so the callbacks can tell whether a filter
        // change reset thispage while it was in flight.
        final int page = thispage;
        // Each filter value is concatenated into the query string as it is; search_key is always
        // sent empty.
        RestClient.builder()
                .url("?c=admin&m=prod_list&search_key=&type_id=" + type_id + "&brand=" + brand + "&reseller_id=" + reseller_id + "&retailer_id=" + retailer_id + "&spec=" + spec + "&is_up=" + is_up + "&is_publish=" + is_publish + "&tag_id=" + tag_id + "&coupon_id=" + coupon_id + "&thispage=" + thispage)
                .loader(this)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // A later page of a filter or search that has since changed is dropped.
                        if (page > thispage) {
                            // Example: page 3 is loading, a filter resets thispage to 1, then the
                            // page-3 reply arrives; 3 > 1, so it only stops the load-more spinner.
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // Stops whichever spinner matches the page now current.
                        if (1 == thispage) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        CommodityBean commodityBean = AnalysisUtil.analysis(CommodityListActivity.this, response, CommodityBean.class);
                        // A null parse result on a later page lowers thispage so the next pull
                        // asks for the same page again; page 1 stays 1.
                        if (commodityBean != null) {
                            showprod_list(commodityBean);
                        } else if (thispage > 1) {
                            thispage--;
                        }
                    }
                }).error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        Toast.makeText(CommodityListActivity.this, msg, Toast.LENGTH_SHORT).show();
                        // A failed page is asked for again by the next pull.
                        if (thispage > 1) thispage--;
                        // Error and failure both end only the load-more spinner, whichever page
                        // was asked for.
                        refreshLayout.finishLoadMore();
                    }
                }).failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        // A transport failure shows no message but steps the page back just as an
                        // error does.
                        if (thispage > 1) thispage--;
                        refreshLayout.finishLoadMore();
                    }
                })
                .build()
                .get();
    }

    /**
     * 展示商品列表
     */
    private void showprod_list(CommodityBean commodityBean) {
        // Page 1 replaces the list contents, any later page is appended.
        if (thispage == 1) {
            commodityAdapter.notifyData(commodityBean.getData().getData());
        } else {
            commodityAdapter.addData(commodityBean.getData().getData());
        }
    }

    /**
     * 获取 prod_spec_data
     */
    private void getprod_spec_data() {
        // Fetches the brand and size option lists the filter popup shows; until this succeeds
        // prodSpecBean stays null.
        RestClient.builder()
                .url("?c=retailer&m=prod_spec_data")
                .loader(this)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        ProdSpecBean bean = AnalysisUtil.analysis(CommodityListActivity.this, response, ProdSpecBean.class);
                        // A response that parses to null keeps any earlier options, so a later
                        // call cannot clear them.
                        if (bean != null) {
                            prodSpecBean = bean;
                        }
                    }
                }).error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        Toast.makeText(CommodityListActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }).failure(new IFailure() {
                    // On failure nothing is shown and prodSpecBean is left as it was, so filter
                    // taps keep doing nothing if it was never set.
                    @Override
                    public void onFailure() {

                    }
                })
                .build()
                .get();
    }

    /**
     * 加入购物车
     */
    private void add_cart(String prod_id, int num, String reseller_id) {
        // Sends the product, quantity and reseller as a JSON body built by string concatenation,
        // with num quoted as a string; a successful parse shows a toast and refreshes the badge.
        RestClient.builder()
                .url("?c=retailer&m=add_cart")
                .raw("{\"prod_id\":\"" + prod_id + "\",\"num\":\"" + num + "\",\"reseller_id\":\"" + reseller_id + "\"}")
                .loader(this)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e("@@@", "response=" + response);
                        Basebean basebean = AnalysisUtil.analysis(CommodityListActivity.this, response, Basebean.class);
                        if (basebean != null) {
                            Toast.makeText(CommodityListActivity.this, "加入购物车成功", Toast.LENGTH_SHORT).show();
                            showCarNum();
                        }
                    }
                }).error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        Toast.makeText(CommodityListActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }).failure(new IFailure() {
                    @Override
                    public void onFailure() {

                    }
                })
                .build()
                .post();
    }

    /**
     * Called on every resume and after each successful add to cart.
     */
    private void showCarNum() {
        RestClient.builder()
                .url("?c=retailer&m=get_cart")
                .loader(this)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e("@@@get_cart", "response=" + response);
                        CarNumBean carNumBean = AnalysisUtil.analysis(CommodityListActivity.this, response, CarNumBean.class);
                        if (carNumBean != null) {
                            // The badge counts entries in the cart's data list, not the sum of
                            // their quantities.
                            if (carNumBean.getData().size() > 0) {
                                textViews[5].setVisibility(View.VISIBLE);
                                textViews[5].setText("" + carNumBean.getData().size());
                            } else {
                                // INVISIBLE hides the badge but keeps its space in the layout; a
                                // null parse result hides it the same way.
                                textViews[5].setVisibility(View.INVISIBLE);
                            }
                        } else {
                            textViews[5].setVisibility(View.INVISIBLE);
                        }
                    }
                }).error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        Toast.makeText(CommodityListActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }).failure(new IFailure() {
                    @Override
                    public void onFailure() {

                    }
                })
                .build()
                .get();
    }
}
