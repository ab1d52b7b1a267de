/*
 * Shows a paged product list for one reseller, filtered by brand and four tire-spec values picked
 * from a popup. On start it reads the reseller id from the launching intent. It then sends the
 * filter-option request and the page-1 list request one after another without waiting for either.
 * Tapping a filter label or row opens, swaps or closes one shared popup, and current tracks which
 * filter it shows. A pick in the popup updates that filter's field and label, rebuilds the spec
 * query and reloads from page 1, while load-more pulls raise thispage to fetch later pages.
 */
package com.app.retaler_module_b.ui.activity.commodity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.retaler_module_b.ui.adapter.commodityadapter.SettlementListAdapter;
import com.app.retaler_module_b.ui.adapter.couponadapter.SpacesItemDecoration;
import com.app.retaler_module_b.ui.module.Basebean;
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
import com.aries.ui.view.title.TitleBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Opened through the ARouter path below; the launching intent is expected to carry a "reseller_id"
 * string extra.
 */
@Route(path = "/module_b/SettlementListActivity")
public class SettlementListActivity extends CoreActivtiy {

    // 标题
    private TitleBarView titleBar;

    /**
     * The index order here (brand, tread width, pattern, flat ratio, diameter) must match the
     * popup index 0-4 that the selection listener switches on, because it writes into
     * textViews[position].
     */
    private TextView[] textViews;

    /**
     * All six rows forward clicks to onClick. Index 2, the flat-ratio row, is the popup anchor for
     * every filter. The first and last entries match no branch in onClick, so tapping them does
     * nothing.
     */
    private LinearLayout[] linearLayouts;

    // 刷新控件对象
    private SmartRefreshLayout refreshLayout;

    /**
     * Page of the last list request: starts at 1, load-more raises it, a filter pick resets it to
     * 1, and a failed later page lowers it by one.
     */
    private int thispage = 1;

    private RecyclerView rv_recyclerView;

    private List<CommodityBean.DataBeanX.DataBean> dataBeans;

    private SettlementListAdapter settlementListAdapter;
//    筛选条件
  //分类ID
    private String type_id = "";
//    品牌
    private String brand = "";
//    经销商
    private String reseller_id = "";
    private String is_index = "1";
//    零售商
    private String retailer_id = "";
    /**
     * Both are sent on every list request, is_up as "1" and is_publish as an empty value.
     */
    private String is_up ="1";
    private String is_publish = "";
//标签ID
    private String tag_id = "";
//    优惠券ID
    private String coupon_id = "";



//    选择品牌
    private  List<String> listBrand;

//    选择规格
    private PopSelectBanSpecifications popSelectBanSpecifications;

    // 规格标签
    private String spec = "";
        //胎面宽WIDTH_MM、直径RIM_INCH、扁平比ASPECT_RATIO、花纹DESIGN_1、
        private String WIDTH_MM = "";
        /**
         * Each of the four holds the chosen value for one spec filter, or an empty string for no
         * limit; only the non-empty ones go into spec.
         */
        private String DESIGN_1 = "";
        private String RIM_INCH = "";
        private String ASPECT_RATIO = "";

    /**
     * Stays -1 until a filter first opens the popup, then holds that filter's index 0-4. It is not
     * reset when the popup is dismissed elsewhere, and onClick checks isShowing before it reads
     * current.
     */
    private int current = -1;

    /**
     * Filter options from prod_spec_data; it stays null until that request parses, and while it is
     * null, taps on filter labels do nothing.
     */
    private ProdSpecBean prodSpecBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlementlist);
        // initViews must run first because initDatas sets up rv_recyclerView. initEvents comes
        // last because it hooks the adapter that initDatas creates.
        initViews();
        initDatas();
        initEvents();
    }

    private void initViews() {
        titleBar = findViewById(R.id.titleBar);
        textViews = new TextView[]{
                findViewById(R.id.tv_brand),
                findViewById(R.id.tv_tread_width),
                findViewById(R.id.tv_decorative_pattern),
                findViewById(R.id.tv_flat_ratio),
                findViewById(R.id.tv_diameter),
        };
        refreshLayout = findViewById(R.id.refreshLayout);
        // Pull-down refresh is off, so page 1 is loaded only on start and after a filter pick; all
        // later pages come from load-more.
        refreshLayout.setEnableRefresh(false);
//        轮胎规格LinearLayout
        linearLayouts = new LinearLayout[]{
                findViewById(R.id.ll_select),
                findViewById(R.id.ll_tread_width), // 胎面宽WIDTH_MM
                findViewById(R.id.ll_flat_ratio), // 扁平比ASPECT_RATIO
                findViewById(R.id.ll_decorative_pattern), // 花纹DESIGN_1
                findViewById(R.id.ll_diameter),// 直径RIM_INCH
                findViewById(R.id.ll_layout),  //大背景
        };
        rv_recyclerView = findViewById(R.id.rv_recyclerView);
        popSelectBanSpecifications = new PopSelectBanSpecifications(this);



    }

    private void initDatas() {
        //获取携带来的参数经销商reseller_id
        Intent intent = getIntent();
        // If the extra is absent this is null, and string concatenation then writes the text null
        // into the list query.
        reseller_id = intent.getStringExtra("reseller_id");
        dataBeans = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_recyclerView.setLayoutManager(linearLayoutManager);
        settlementListAdapter = new SettlementListAdapter(this, dataBeans);
        rv_recyclerView.setAdapter(settlementListAdapter);
        rv_recyclerView.addItemDecoration(new SpacesItemDecoration(10));
        // The two requests are not chained, so the list can arrive before the filter options or
        // after them.
        getprod_spec_data();
        // 商品列表
        getprod_list();
    }
    private void initEvents() {
        titleBar.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Labels and rows both go to onClick, so a label and its row open the same filter.
        for (TextView textView:textViews){
            textView.setOnClickListener(this);
        }
        for (LinearLayout linearLayout: linearLayouts){
            linearLayout.setOnClickListener(this);
        }

        // 上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request goes out, and the error, failure and
                // empty-parse paths lower it again.
                thispage++;
                getprod_list();
            }
        });
        // 弹出选择结果
        popSelectBanSpecifications.setOnSelectBanSpecificationsListener(new PopSelectBanSpecifications.OnSelectBanSpecificationsListener() {
            @Override
            public void onSelectBanSpecificationsListener(int position,String selectItem) {
                // spec is rebuilt below from all four spec fields, not only the one just changed,
                // so earlier picks stay in force.
                SettlementListActivity.this.spec = "";
                // "全部"表示不限该条件
                String value = selectItem;
                // A pick of "全部" clears the filter value but still updates the label, resetting it
                // to its default text and grey colour.
                if (selectItem.equals("全部")){
                    value = "";
                }
                switch (position){
                    case 0: // 品牌
                        SettlementListActivity.this.brand = value;
                        if (selectItem.equals("全部")){
                            textViews[0].setTextColor(getColor(R.color.color_6C6C6C));
                            textViews[0].setText("品牌");
                        }else {
                            SettlementListActivity.this.brand = value;
                            textViews[0].setTextColor(getColor(R.color.main_color));
                            textViews[0].setText(selectItem);
                        }
                        break;
                    case 1: //胎面宽WIDTH_MM
                        SettlementListActivity.this.WIDTH_MM = value;
                        if (selectItem.equals("全部")){
                            textViews[1].setTextColor(getColor(R.color.color_6C6C6C));
                            textViews[1].setText("胎面宽");
                        }else {
                            textViews[1].setTextColor(getColor(R.color.main_color));
                            textViews[1].setText(selectItem);
                        }
                        break;
                    case 2: //花纹DESIGN_1
                        SettlementListActivity.this.DESIGN_1 = value;
                        if (selectItem.equals("全部")){
                            textViews[2].setTextColor(getColor(R.color.color_6C6C6C));
                            textViews[2].setText("花纹");
                        }else {
                            textViews[2].setTextColor(getColor(R.color.main_color));
                            textViews[2].setText(selectItem);
                        }
                        break;
                    case 3: // 扁平比ASPECT_RATIO
                        SettlementListActivity.this.ASPECT_RATIO = value;
                        if (selectItem.equals("全部")){
                            textViews[3].setTextColor(getColor(R.color.color_6C6C6C));
                            textViews[3].setText("扁平比");
                        }else {
                            textViews[3].setTextColor(getColor(R.color.main_color));
                            textViews[3].setText(selectItem);
                        }
                        break;
                    case 4:  // 直径RIM_INCH
                        SettlementListActivity.this.RIM_INCH = value;
                        if (selectItem.equals("全部")){
                            textViews[4].setTextColor(getColor(R.color.color_6C6C6C));
                            textViews[4].setText("直径");
                        }else {
                            textViews[4].setTextColor(getColor(R.color.main_color));
                            textViews[4].setText(selectItem);
                        }
                        break;
                }
                // Entries are added in the order WIDTH_MM, RIM_INCH, ASPECT_RATIO, DESIGN_1, which
                // differs from the popup index order. Brand is never part of spec and goes as its
                // own query parameter.
                ArrayList<String> specs = new ArrayList<>();
                if (SettlementListActivity.this.WIDTH_MM .length()>0){
                    specs.add("WIDTH_MM,"+ SettlementListActivity.this.WIDTH_MM);
                }
                if (SettlementListActivity.this.RIM_INCH .length()>0){
                    specs.add("RIM_INCH,"+SettlementListActivity.this.RIM_INCH);
                }
                if (SettlementListActivity.this.ASPECT_RATIO .length()>0){
                    specs.add("ASPECT_RATIO,"+SettlementListActivity.this.ASPECT_RATIO);
                }
                if (SettlementListActivity.this.DESIGN_1 .length()>0){
                    specs.add("DESIGN_1,"+SettlementListActivity.this.DESIGN_1);
                }
                // Example: WIDTH_MM=205 and RIM_INCH=16 give "[WIDTH_MM,205, RIM_INCH,16]", and
                // dropping the brackets leaves "WIDTH_MM,205, RIM_INCH,16".
                SettlementListActivity.this.spec = specs.toString().replace("[","").replace("]","");
                // A new filter always starts from page 1, so the next response replaces the list
                // instead of appending to it.
                thispage = 1;
                getprod_list();
            }
        });


        refreshLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning false lets the touch carry on to scrolling and load-more after the
                // popup closes.
                popSelectBanSpecifications.dismiss();
                return false;
            }
        });

        settlementListAdapter.setOnSettlementList(new SettlementListAdapter.OnSettlementList() {
            @Override
            public void onSettlementList() {
                // The adapter's callback closes the popup too, the same way a touch on the list
                // does.
                popSelectBanSpecifications.dismiss();
            }
        });
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_brand) {
                if (prodSpecBean!=null){
                    try {
                        List<String> brands = prodSpecBean.getData().getBrand();
                        List<String> brandNames = new ArrayList<>();
                        for (int i = 0; i < brands.size(); i++) {
                            // Brand entries that hold a JSON object are reduced to the object's
                            // first key, so an entry {"A":1} becomes "A". The loop stops at the
                            // first entry without "{".
                            if (brands.get(i).indexOf("{") > -1) {
                                JSONObject jsonObject = new JSONObject(brands.get(i));
                                brandNames.add(jsonObject.keys().next());
                            } else {
                                break;
                            }
                        }
                        // After the list is replaced, later clicks find plain names. The loop then
                        // breaks at the first entry, brandNames stays empty and the list is kept.
                        // If parsing throws, the list keeps what it had and the popup still opens
                        // with it.
                        if (brandNames.size()>0){
                            prodSpecBean.getData().setBrand(brandNames);
                        }
                    } catch (Exception e) {
                    }
                    // Toggle logic: if the popup is closed, it opens with the brand list; if it is
                    // open on brand, it closes; if it is open on another filter, its contents are
                    // swapped in place.
                    if (!popSelectBanSpecifications.isShowing()){
                        current = 0;
                        // The last argument is the filter index that comes back as position on
                        // selection.
                        popSelectBanSpecifications.show(linearLayouts[2], prodSpecBean.getData().getBrand(),0);
                    }else {
                        if (current == 0){
                            popSelectBanSpecifications.dismiss();
                        }else {
                            popSelectBanSpecifications.setShowInfo(prodSpecBean.getData().getBrand(),0);
                            current = 0;
                        }
                    }

                }
        } else if (id == R.id.ll_tread_width || id == R.id.tv_tread_width) {
                // Same open, close or swap toggle as brand, using index 1 and the WIDTH_MM
                // options; the three branches below do the same for indexes 2, 3 and 4.
                if (prodSpecBean!=null){
                    if (!popSelectBanSpecifications.isShowing()){
                        popSelectBanSpecifications.show(linearLayouts[2], prodSpecBean.getData().getWIDTH_MM(),1);
                        current = 1;
                    }else {
                        if (current == 1){
                            popSelectBanSpecifications.dismiss();
                        }else {
                            popSelectBanSpecifications.setShowInfo(prodSpecBean.getData().getWIDTH_MM(),1);
                            current = 1;
                        }
                    }
                }
        } else if (id == R.id.ll_decorative_pattern || id == R.id.tv_decorative_pattern) {
                if (prodSpecBean!=null){
                    if (!popSelectBanSpecifications.isShowing()){
                        popSelectBanSpecifications.show(linearLayouts[2], prodSpecBean.getData().getDESIGN_1(),2);
                        current = 2;
                    }else {
                        if (current == 2){
                            popSelectBanSpecifications.dismiss();
                        }else {
                            popSelectBanSpecifications.setShowInfo(prodSpecBean.getData().getDESIGN_1(),2);
                            current = 2;
                        }
                    }
                }
        } else if (id == R.id.ll_flat_ratio || id == R.id.tv_flat_ratio) {
                if (prodSpecBean!=null){
                    if (!popSelectBanSpecifications.isShowing()){
                        popSelectBanSpecifications.show(linearLayouts[2], prodSpecBean.getData().getASPECT_RATIO(),3);
                        current = 3;
                    }else {
                        if (current == 3){
                            popSelectBanSpecifications.dismiss();
                        }else {
                            popSelectBanSpecifications.setShowInfo(prodSpecBean.getData().getASPECT_RATIO(),3);
                            current = 3;
                        }
                    }

                }
        } else if (id == R.id.ll_diameter || id == R.id.tv_diameter) {
                if (prodSpecBean!=null){
                    if (!popSelectBanSpecifications.isShowing()){
                        popSelectBanSpecifications.show(linearLayouts[2], prodSpecBean.getData().getRIM_INCH(),4);
                        current = 4;
                    }else {
                        if (current == 4){
                            popSelectBanSpecifications.dismiss();
                        }else {
                            popSelectBanSpecifications.setShowInfo(prodSpecBean.getData().getRIM_INCH(),4);
                            current = 4;
                        }
                    }
                }
        }
    }

    // 商品列表
    private void getprod_list(){
        // Removes the spaces left by List.toString, so "WIDTH_MM,205, RIM_INCH,16" becomes
        // "WIDTH_MM,205,RIM_INCH,16". Any spaces inside the values are removed as well.
        spec = spec.replaceAll(" ","");
        // The page is captured at send time so the callback can compare it with thispage after
        // later resets.
        final int page = thispage;
        // The log line prints the same query that the request below sends.
        Log.e("tag====", "?c=admin&m=prod_list&search_key=&type_id="+type_id+"&brand="+brand+"&reseller_id="+
                reseller_id+"&retailer_id="+retailer_id+"&spec="+spec+"&is_up="+is_up+"&is_publish="+is_publish+
                "&tag_id="+tag_id+"&coupon_id="+coupon_id+"&thispage="+thispage+"&is_o2o=1");
        // Every filter field is appended to the query exactly as stored, with empty strings sent
        // as empty parameters.
        RestClient
                .builder()
                .url("?c=admin&m=prod_list&search_key=&type_id="+type_id+"&brand="+brand+"&reseller_id="+
                        reseller_id+"&retailer_id="+retailer_id+"&spec="+spec+"&is_up="+is_up+"&is_publish="+is_publish+
                        "&tag_id="+tag_id+"&coupon_id="+coupon_id+"&thispage="+thispage+"&is_o2o=1")
                .loader(this)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // A later page of a filter or search that has since changed is dropped.
                        if (page > thispage) {
                            // Example: page 3 is requested, then a filter pick resets thispage to
                            // 1. The page-3 response has page 3 > 1, so it only stops the
                            // load-more spinner.
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // thispage is read when the response arrives, so a page-1 response closes
                        // the refresh state and any later page closes load-more.
                        if (1==thispage){
                            refreshLayout.finishRefresh();
                        }else {
                            refreshLayout.finishLoadMore();
                        }
                        CommodityBean commodityBean = AnalysisUtil.analysis(SettlementListActivity.this,response, CommodityBean.class);
                        if (commodityBean != null) {
                            showprod_list(commodityBean);
                        } else if (thispage > 1) {
                            // Example: a pull raises thispage to 4 and the response does not
                            // parse, so thispage goes back to 3 and the next pull asks for page 4
                            // again.
                            thispage--;
                        }
                    }
                }).error(new IError() {
            @Override
            public void onError(int code, String msg) {
                Toast.makeText(SettlementListActivity.this, msg, Toast.LENGTH_SHORT).show();
                // A failed page is asked for again by the next pull.
                if (thispage > 1) thispage--;
                refreshLayout.finishLoadMore();
            }
        }).failure(new IFailure() {
            @Override
            public void onFailure() {
                Toast.makeText(SettlementListActivity.this, "网络连接出错,请检查网络后重试！", Toast.LENGTH_SHORT).show();
                // Same retry rule as the error path: page 1 is never lowered, and any later page
                // is fetched again by the next pull.
                if (thispage > 1) thispage--;
                refreshLayout.finishLoadMore();
            }
        }).build().get();
    }

    // 显示商品列表
    private void showprod_list(CommodityBean commodityBean) {
        // Page 1 replaces the adapter's rows, and any later page is appended after the rows
        // already shown.
        if (thispage == 1) {
            settlementListAdapter.notifyData(commodityBean.getData().getData());
        }else {
            settlementListAdapter.addData(commodityBean.getData().getData());
        }
    }

    /**
     * Loads the option lists for brand and the four spec filters; the popup can only open once
     * this has succeeded.
     */
    private  void getprod_spec_data(){
        RestClient
                .builder()
                .url("?c=retailer&m=prod_spec_data")
                .loader(this)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // The local bean shadows the field, and only a non-null result replaces
                        // the field, so a failed parse keeps any earlier options.
                        ProdSpecBean prodSpecBean = AnalysisUtil.analysis(SettlementListActivity.this,response,ProdSpecBean.class);
                        if (prodSpecBean!=null){
                            SettlementListActivity.this.prodSpecBean = prodSpecBean;
                        }
                    }
                }).error(new IError() {
            @Override
            public void onError(int code, String msg) {
                // The error path shows the server message; the failure callback below leaves the
                // options unset without any notice.
                Toast.makeText(SettlementListActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }).failure(new IFailure() {
            @Override
            public void onFailure() {

            }
        }).build().get();
    }
    /**
     * Sends a POST with the product id, quantity and reseller id in the query string; the success
     * toast shows only when the response parses into a Basebean.
     */
    private void add_cart(String prod_id,int num,String reseller_id){
        RestClient
                .builder()
                .url("?c=retailer&m=add_cart&prod_id="+prod_id+"&num="+num+"&reseller_id="+reseller_id)
                .loader(this)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        Basebean basebean = AnalysisUtil.analysis(SettlementListActivity.this,response,Basebean.class);
                        if (basebean != null){
                            Toast.makeText(SettlementListActivity.this,"加入购物车成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new IError() {
            @Override
            public void onError(int code, String msg) {
                Toast.makeText(SettlementListActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }).failure(new IFailure() {
            @Override
            public void onFailure() {

            }
        }).build().post();
    }

}
