/*
 * Shows one product's details screen. On create it binds views, reads the product and reseller ids
 * from the launching intent, then requests coupons, the supplier's contact config and the product
 * detail, and each answer fills its own part of the screen. The detail answer drives the image
 * banner, the price and name labels, the spec list and which action the bottom buy button takes.
 * The tab bar and the scroll view keep each other in step: choosing a tab scrolls to its section,
 * scrolling selects the tab of the section in view, and isScroll stops each from re-triggering the
 * other. Clicks on header icons, quantity buttons, the coupon row and add-to-cart go through
 * onClick.
 */
package com.app.retaler_module_b.ui.activity.commodity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.app.retaler_module_b.ui.adapter.commodityadapter.CommodityDetailsAdapter;
import com.app.retaler_module_b.ui.dialog.ExpressDlg;
import com.app.retaler_module_b.ui.dialog.OutOfStockSumbitDlg;
import com.app.retaler_module_b.ui.module.Basebean;
import com.app.retaler_module_b.ui.module.GetConfigBean;
import com.app.retaler_module_b.ui.module.ProdDetailBean;
import com.app.retaler_module_b.ui.module.ProddetailCanCouponBean;
import com.app.retaler_module_b.ui.mview.NoListView;
import com.app.retaler_module_b.ui.popview.PopWindowCounponOption;
import com.app.retaler_module_b.util.AnalysisUtil;
import com.app.retalier_core.app.user.AccountManager;
import com.app.retalier_core.net.RestClient;
import com.app.retalier_core.net.callback.IError;
import com.app.retalier_core.net.callback.IFailure;
import com.app.retalier_core.net.callback.ISuccess;
import com.app.retalier_core.ui.activity.base.CoreActivtiy;
import com.app.retalier_core.app.Core;
import com.app.retalier_module_b.R;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * ARouter route path that other modules use to open this screen; callers pass the "prod_id" and
 * "reseller_id" extras that initData reads.
 */
@Route(path = "/module_b/CommodityDetailsActivity")
public class CommodityDetailsActivity extends CoreActivtiy implements OnBannerListener {
    /**
     * Ids placed in the request URLs. initData overwrites the string defaults before any request
     * is built, and prod_id and reseller_id become null if the intent lacks that extra. phone
     * stays empty until get_config finds a supplier number.
     */
    private String prod_id = "3E01AD61-6B19-4903-BF88-5C72EB26C1EF", reseller_id = "1441A982-B5CA-4764-A921-9A61DED9399D", retailer_id = "E65D894D-DF60-467E-B880-C65D458007E8", phone = "";
    /**
     * number is the cart quantity last read from edtNum. isScroll is nonzero only while the scroll
     * listener is selecting a tab itself. picCount is the banner image count, and mScrollY is the
     * last scroll offset seen.
     */
    private int number = 1, isScroll = 0, picCount = 0, mScrollY = 0;

    private TabLayout tabLayout;
    private Banner banner;

    private ImageView[] imageViews;
    private TextView[] textViews;
    private LinearLayout[] linearLayouts;
    private NoListView nlvList;
    private CommodityDetailsAdapter commodityDetailsAdapter;
    private ScrollView svScroll;

    private EditText edtNum;

    private ProddetailCanCouponBean proddetailCanCouponBean;
    private List<String> list_path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_commoditydetails);
        initViews();
        initData();
        initEvents();
    }

    private void initViews() {
        // Index 1 is the share icon that the scroll listener shows and hides; 4 and 5 are the
        // quantity minus and plus buttons.
        imageViews = new ImageView[]{
                findViewById(R.id.iv_back),
                findViewById(R.id.iv_share),
                findViewById(R.id.iv_customer_service),
                findViewById(R.id.iv_shopping_cart),
                findViewById(R.id.iv_reduce),
                findViewById(R.id.iv_add),
        };
        tabLayout = findViewById(R.id.tab_layout);
        // Tab positions 0, 1 and 2 map to the product, spec and detail sections that onTabSelected
        // scrolls to.
        tabLayout.addTab(tabLayout.newTab().setText("商品"));
        tabLayout.addTab(tabLayout.newTab().setText("规格"));
        tabLayout.addTab(tabLayout.newTab().setText("详情"));
        banner = findViewById(R.id.banner);
        nlvList = findViewById(R.id.nlv_list);
        edtNum = findViewById(R.id.tv_number);
        // Positions used elsewhere: 0 image counter, 1 price, 2 and 7 product name, 3 item code, 4
        // and 5 the two coupon labels, 6 the bottom buy button, 8 to 10 the stock, production date
        // and shipping labels shown for forward stock.
        textViews = new TextView[]{
                findViewById(R.id.tv_num),
                findViewById(R.id.tv_price),
                findViewById(R.id.tv_name),
                findViewById(R.id.tv_code),

                findViewById(R.id.tv_coupon_one),
                findViewById(R.id.tv_coupon_two),

                findViewById(R.id.tv_add_to_cart),
                findViewById(R.id.tv_list_name),
                findViewById(R.id.tv_is_adequate_two),
                findViewById(R.id.tv_produce_date),
                findViewById(R.id.tv_shipping),
        };

        svScroll = findViewById(R.id.sv_scroll);
        // 0 and 1 are the product and spec sections whose heights set the tab boundaries, 2 is the
        // title bar over the top of the page, 4 is the coupon row and 5 is the quantity row.
        linearLayouts = new LinearLayout[]{
                findViewById(R.id.ll_commodity),
                findViewById(R.id.ll_specifications),
                findViewById(R.id.id_ll_title_layout),
                findViewById(R.id.ll_select),

                findViewById(R.id.lay_coupon_list),
                findViewById(R.id.ll_addreduce),
        };
        // The coupon row is the only layout here given a click handler; onClick opens the coupon
        // popup from it.
        linearLayouts[4].setOnClickListener(this);
        // mScrollY is still 0 at this point, so the header starts in its top-of-page look, the
        // same state onScrollChange sets for any offset under 50.
        if (mScrollY < 50) {
            imageViews[1].setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.INVISIBLE);
            linearLayouts[2].setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void initData() {
        // The ids must be set before the requests below, because each request builds its URL from
        // them when it is called.
        prod_id = getIntent().getStringExtra("prod_id");
        reseller_id = getIntent().getStringExtra("reseller_id");
        // retailer_id comes from the logged-in account and replaces the default.
        retailer_id = AccountManager.getUserInfo().getId();

        //当前客户可用优惠券数量
        getprod_detail_can_coupon_list();
        //供应商联系方式
        get_config();
        //商品详情
        getprod_detail();
    }

    private void initEvents() {
        // Every listed image and text view routes to onClick. showprod_detail may later give
        // textViews[6] its own listener, which replaces this one.
        for (ImageView imageView : imageViews) {
            imageView.setOnClickListener(this);
        }
        for (TextView textView : textViews) {
            textView.setOnClickListener(this);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // isScroll is 0 only when the user picked the tab. When the scroll listener
                // selects a tab it raises isScroll first, so no jump happens and the page stays
                // where the user scrolled it.
                if (isScroll == 0) {
                    if (tab.getPosition() == 0) {
                        svScroll.scrollTo(0, 0);
                    } else if (tab.getPosition() == 1) {
                        // Subtracting the title bar height stops the section start just below the
                        // bar. Example: a 1200 px product section and a 150 px bar scroll to 1050.
                        svScroll.scrollTo(0, linearLayouts[0].getHeight() - linearLayouts[2].getHeight());
                    } else if (tab.getPosition() == 2) {
                        // The spec section starts after the product section; with a 600 px spec
                        // section the target is 1200 + 600 − 150 = 1650.
                        svScroll.scrollTo(0, linearLayouts[0].getHeight() + linearLayouts[1].getHeight() - linearLayouts[2].getHeight());
                    }
                }
                isScroll = 0;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // A reselect clears the counter once it has climbed above 2.
                if (isScroll > 2) isScroll = 0;
            }
        });
        svScroll.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Same boundaries as onTabSelected. With heights 1200, 600 and 150, a scrollY
                // below 1050 selects tab 0, 1050 to 1649 selects tab 1, and 1650 or more selects
                // tab 2.
                if (scrollY < (linearLayouts[0].getHeight() - linearLayouts[2].getHeight())) {
                    if (!tabLayout.getTabAt(0).isSelected()) {
                        // TabLayout.Tab.select dispatches onTabSelected during the call, so
                        // raising isScroll before it and clearing it after marks that selection as
                        // scroll-driven.
                        isScroll += 1;
                        tabLayout.getTabAt(0).select();
                        isScroll = 0;
                    }
                } else if (scrollY >= (linearLayouts[0].getHeight() - linearLayouts[2].getHeight()) && scrollY < (linearLayouts[0].getHeight() + linearLayouts[1].getHeight() - linearLayouts[2].getHeight())) {
                    if (!tabLayout.getTabAt(1).isSelected()) {
                        isScroll += 1;
                        tabLayout.getTabAt(1).select();
                        isScroll = 0;
                    }
                } else if (scrollY >= (linearLayouts[0].getHeight() + linearLayouts[1].getHeight() - linearLayouts[2].getHeight())) {
                    if (!tabLayout.getTabAt(2).isSelected()) {
                        isScroll += 1;
                        tabLayout.getTabAt(2).select();
                        isScroll = 0;
                    }
                }
                mScrollY = scrollY;
                // Under 50 px the header returns to its top look, with the share icon visible,
                // tabs hidden and a transparent bar; further down the tabs replace the share icon
                // on a white bar.
                if (scrollY < 50) {
                    imageViews[1].setVisibility(View.VISIBLE);
                    tabLayout.setVisibility(View.INVISIBLE);
                    linearLayouts[2].setBackgroundColor(Color.TRANSPARENT);
                } else {
                    tabLayout.setVisibility(View.VISIBLE);
                    imageViews[1].setVisibility(View.INVISIBLE);
                    linearLayouts[2].setBackgroundColor(getResources().getColor(R.color.color_FFFFFF));
                }
            }
        });
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // picCount is the banner image count. Positions above it are skipped so the counter
                // never reads beyond the number of images.
                if (position <= picCount)
                    textViews[0].setText(position + "/" + picCount);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.iv_share) {
            imageViews[1].getVisibility();
        } else if (viewId == R.id.iv_customer_service) {
            // phone is filled only by get_config. Before that answer arrives, or when no number
            // was found, the toast shows instead of the dialer.
            if (phone.length() > 0) {
                callPhone(phone);
                return;
            }
            Toast.makeText(this, "暂无客服联系方式！", Toast.LENGTH_SHORT).show();
        } else if (viewId == R.id.iv_shopping_cart) {
            // Opens the home route with switchNumber 2; there is no separate cart route here.
            ARouter.getInstance()
                    .build("/core/home")
                    .withInt("switchNumber", 2)
                    .navigation();
        } else if (viewId == R.id.iv_reduce) { //减
            // The field is read fresh on each press, so a typed value counts. Example: "3" becomes
            // "2"; at "1" or empty nothing changes, which keeps the quantity at least 1.
            number = typedNumber();
            if (number > 1) {
                edtNum.setText(--number + "");
            }
        } else if (viewId == R.id.iv_add) { //加
            // Example: "4" becomes "5"; an empty field counts as 1 and becomes "2". No upper bound
            // is applied here.
            number = typedNumber();
            edtNum.setText(++number + "");
        } else if (viewId == R.id.tv_add_to_cart) {
            // Focus is taken off the quantity field before its text is read into number and sent.
            edtNum.clearFocus();
            number = typedNumber();
            add_cart(prod_id, number, reseller_id);
        } else if (viewId == R.id.lay_coupon_list && proddetailCanCouponBean != null) {
            // proddetailCanCouponBean stays null until the coupon request succeeds; till then the
            // row opens nothing.
            PopWindowCounponOption popWin = new PopWindowCounponOption(mContext, proddetailCanCouponBean);
            // The decor view only supplies the window for showAtLocation; the popup is pinned to
            // the screen bottom.
            View view = getWindow().getDecorView();
            //在底部显示
            popWin.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 商品详情
     */
    private void getprod_detail() {
        // The URL is relative, and the product, reseller and retailer ids go as query parameters.
        // An error answer shows the server message as a toast.
        RestClient.builder()
                .url("?c=pub&m=prod_detail&prod_id=" + prod_id + "&reseller_id=" + reseller_id + "&retailer_id=" + retailer_id)
                .loader(this)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // The screen is filled only when AnalysisUtil returns a bean; otherwise
                        // the banner and labels keep their layout contents.
                        ProdDetailBean prodDetailBean = AnalysisUtil.analysis(CommodityDetailsActivity.this, response, ProdDetailBean.class);
                        if (prodDetailBean != null) {
                            showprod_detail(prodDetailBean);
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        Toast.makeText(CommodityDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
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
     * 显示商品详情信息
     */
    private void showprod_detail(ProdDetailBean prodDetailBean) {
        list_path = new ArrayList<>();
        // Spaces are removed before splitting, so "a.jpg, b.jpg" yields two URLs, host +
        // "api/pic/a.jpg" and host + "api/pic/b.jpg". An empty field falls back to one fixed
        // placeholder image, so the banner never starts empty.
        String pic = prodDetailBean.getData().getBase().getPic().replaceAll(" ", "");
        if (pic.length()==0){
            list_path.add(Core.getHost() + "api/pic/MaxContactMC6/MaxContactMC6.jpg");
        }else {
            String[] pics = pic.split(",");
            for (int i=0;i<pics.length;i++){
                list_path.add(Core.getHost() + "api/pic/"+pics[i]);
            }
        }
        banner.setBannerStyle(0);
        banner.setImageLoader(new MyLoader());
        banner.setImages(list_path);
        banner.setBannerAnimation(Transformer.Default);
        // With auto-play on, pages turn every 3000 ms.
        banner.setDelayTime(3000);
        banner.isAutoPlay(true);
        banner.setIndicatorGravity(7)
                .setOnBannerListener(this)
                .start();
        // picCount is set after the banner starts and also feeds the "1/N" counter set further
        // down.
        picCount = list_path.size();
        // This branch runs only when stock is zero or below and is_empd equals 1. Otherwise the
        // bottom button keeps the add-to-cart handling in onClick, and the forward-stock labels
        // keep their layout visibility.
        if (prodDetailBean.getData().getStock() <= 0 && prodDetailBean.getData().getIs_empd() == 1) {         //无库存（且可缺货）
            // With no stock the button turns orange, and the quantity row and forward-stock labels
            // are hidden until the forward-stock check below.
            textViews[6].setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_orange_big));
            textViews[8].setVisibility(View.GONE);
            textViews[9].setVisibility(View.GONE);
            textViews[10].setVisibility(View.GONE);
            linearLayouts[5].setVisibility(View.GONE);
            if (prodDetailBean.getData().getP_stock() <= 0) {      //无期货
                // The label marks an out-of-stock registration. Setting a listener here replaces
                // the activity's, so this button no longer adds to cart; it opens the registration
                // dialog with the name and grade text on one line and the item code on the next.
                textViews[6].setText("缺货登记");
                textViews[6].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OutOfStockSumbitDlg.showDiglog(mContext, prodDetailBean.getData().getBase().getBase_name() + " " + prodDetailBean.getData().getBase().getCname() + "\n" + prodDetailBean.getData().getBase().getCode(), prod_id, new OutOfStockSumbitDlg.IClickListener() {
                            @Override
                            public void sure(int pCount) {
                            }
                        });
                    }
                });
            }
            // With forward stock the quantity row and labels come back and the button becomes an
            // urgent order. It opens the order screen with type 2, the typed quantity and the
            // production date, and the shipping label opens the express dialog.
            if (prodDetailBean.getData().getP_stock() > 0) {         //有期货
                linearLayouts[5].setVisibility(View.VISIBLE);
                textViews[8].setVisibility(View.VISIBLE);
                textViews[9].setVisibility(View.VISIBLE);          //日期显示
                textViews[10].setVisibility(View.VISIBLE);         //提货
                textViews[6].setText("紧急下单");
                textViews[9].setText("生产日期：" + prodDetailBean.getData().getP_date());
                textViews[6].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance()
                                .build("/moudulea/makeOrderActivity")
                                .withString("prod_id", prod_id)
                                .withInt("prod_num", typedNumber())
                                .withString("prod_date", prodDetailBean.getData().getP_date())
                                .withInt("type", 2)
                                .navigation();
                    }
                });
                textViews[10].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ExpressDlg.showDiglog(mContext);
                    }
                });
            }
        }
        // The counter starts at the first image out of picCount.
        textViews[0].setText("1/" + picCount);
        textViews[1].setText("¥ " + prodDetailBean.getData().getPrice());
        textViews[2].setText(prodDetailBean.getData().getBase().getBase_name() + " " + prodDetailBean.getData().getBase().getCname());
        textViews[3].setText("物料编号： " + prodDetailBean.getData().getBase().getCode());
        textViews[7].setText(prodDetailBean.getData().getBase().getBase_name() + " " + prodDetailBean.getData().getBase().getCname());
        List<ProdDetailBean.DataBean.SpecBean> specBeans = new ArrayList<>();
        for (ProdDetailBean.DataBean.SpecBean specBean : prodDetailBean.getData().getSpec()) {
            // Only these seven ename codes are kept, each given a display name. Any other spec is
            // dropped, and the kept ones stay in the order the server sent them.
            switch (specBean.getEname()) {
                case "DESIGN_1":    //花纹
                    specBean.setTypeName("花纹");
                    specBeans.add(specBean);
                    break;
                case "WIDTH_MM":    //胎面宽
                    specBean.setTypeName("胎面宽");
                    specBeans.add(specBean);
                    break;
                case "ASPECT_RATIO":                    //扁平比
                    specBean.setTypeName("扁平比");
                    specBeans.add(specBean);
                    break;
                case "RIM_INCH":                    //直径
                    specBean.setTypeName("直径");
                    specBeans.add(specBean);
                    break;
                case "BRAND":                    //品牌
                    specBean.setTypeName("品牌");
                    specBeans.add(specBean);
                    break;
                case "LI1":                    //载重指数1
                    specBean.setTypeName("载重指数1");
                    specBeans.add(specBean);
                    break;
                case "SEAL":                    //是否自修补
                    specBean.setTypeName("是否自修补");
                    specBeans.add(specBean);
                    break;
            }
        }
        // A new adapter is built for each detail answer, with only the filtered specs.
        commodityDetailsAdapter = new CommodityDetailsAdapter(this, specBeans);
        nlvList.setAdapter(commodityDetailsAdapter);
        // Returns the page to the top once the sections are filled; if the view had moved, the
        // scroll listener also reselects tab 0.
        svScroll.scrollTo(0, 0);
    }


    /**
     * 当前客户可用优惠券数量
     */
    private void getprod_detail_can_coupon_list() {
        // Only prod_id is sent. The result is kept in a field so the coupon row can later open the
        // popup with it.
        RestClient.builder()
                .url("?c=retailer&m=prod_detail_can_coupon_list&prod_id=" + prod_id)
                .loader(this)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // The field is assigned before the null check; a null result leaves the
                        // coupon row inert in onClick.
                        proddetailCanCouponBean = AnalysisUtil.analysis(CommodityDetailsActivity.this, response, ProddetailCanCouponBean.class);
                        if (proddetailCanCouponBean != null) {
                            showprod_detail_can_coupon_list(proddetailCanCouponBean);
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        Toast.makeText(CommodityDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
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
     * 显示优惠券信息判断
     */
    private void showprod_detail_can_coupon_list(ProddetailCanCouponBean proddetailCanCouponBean) {
        // Shows at most the first two coupons as spend-X-save-Y text. Example: a single coupon
        // fills textViews[4] and hides textViews[5], and an empty list hides the whole coupon row.
        if (proddetailCanCouponBean.getData().size() > 0) {
            textViews[4].setText("满" + proddetailCanCouponBean.getData().get(0).getMin_tv() + "减" + proddetailCanCouponBean.getData().get(0).getTv());
            if (proddetailCanCouponBean.getData().size() > 1) {
                textViews[5].setText("满" + proddetailCanCouponBean.getData().get(1).getMin_tv() + "减" + proddetailCanCouponBean.getData().get(1).getTv());
            } else {
                textViews[5].setVisibility(View.GONE);
            }
        } else {
            linearLayouts[4].setVisibility(View.GONE);
        }
    }

    /**
     * 供应商联系方式
     */
    private void get_config() {
        // The item key "shop_" + reseller_id is the same key the success handler reads back from
        // the parsed data.
        RestClient.builder()
                .url("?c=admin&m=get_config&item=shop_" + reseller_id)
                .loader(this)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        GetConfigBean getConfigBean = AnalysisUtil.analysis(CommodityDetailsActivity.this, response, GetConfigBean.class);
                        // data is parsed again as JSON. Its key "shop_" plus reseller_id holds
                        // another JSON value whose "phone" entry is the supplier number, for
                        // example {"shop_R1":{"phone":"…"}}.
                        // An error answer, a missing entry or a missing phone keeps phone empty.
                        Map config = getConfigBean == null || getConfigBean.getData() == null ? null : (Map) JSON.parse(getConfigBean.getData().toString());
                        if (config != null && config.get("shop_" + reseller_id) != null) {
                            Map shopConfig = (Map) JSON.parse(config.get("shop_" + reseller_id).toString());
                            if (shopConfig != null && shopConfig.get("phone") != null) {
                                phone = (String) shopConfig.get("phone");
                            }
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        Toast.makeText(CommodityDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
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
     * 加入购物车
     */
    private void add_cart(String prod_id, int number, String reseller_id) {
        // The body is JSON text built by concatenation, with num sent as a quoted string, for
        // example {"prod_id":"P","num":"3","reseller_id":"R"}. This is the only request here sent
        // by post.
        RestClient.builder()
                .url("?c=retailer&m=add_cart")
                .raw("{\"prod_id\":\"" + prod_id + "\",\"num\":\"" + number + "\",\"reseller_id\":\"" + reseller_id + "\"}")
                .loader(this)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // The success toast shows only when AnalysisUtil yields a bean; an error
                        // answer shows the server message instead.
                        Basebean basebean = AnalysisUtil.analysis(CommodityDetailsActivity.this, response, Basebean.class);
                        if (basebean != null) {
                            Toast.makeText(CommodityDetailsActivity.this, "加入购物车成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        Toast.makeText(CommodityDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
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

    @Override
    public void OnBannerClick(int position) {

    }

    /** The quantity typed in edtNum (digits only); an empty field counts as the starting quantity 1. */
    private int typedNumber() {
        // trim lets " 3 " count as 3, and whitespace-only input counts as empty.
        String s = edtNum.getText().toString().trim();
        return s.isEmpty() ? 1 : Integer.parseInt(s);
    }

    public void callPhone(String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * The banner's image loader loads each URL string from list_path with Glide, bound to this
     * activity.
     */
    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // The cast to String holds because the banner's images come from list_path, a list of
            // String URLs.
            Glide.with(CommodityDetailsActivity.this).load((String) path).into(imageView);
        }
    }
}
