/*
 * Runs a product search screen that shows saved search history until a search runs, then a paged
 * product list filtered by a keyword, a brand and four spec values picked from one shared popup.
 * Every search trigger (keyboard search action, search button, history tap, popup selection)
 * updates the shared filter fields, resets thispage to 1 and calls getprod_list, which builds the
 * query from those fields; showprod_list then replaces or appends the adapter data. The spec and
 * brand lists come from one request made in initDatas, and the filter headers do nothing until
 * that response has set prodSpecBean. Search history is kept in SPUtil as one ", "-joined string
 * of at most five entries, newest first, and cart additions go through add_cart.
 */
package com.app.retaler_module_b.ui.activity.commodity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.retaler_module_b.ui.adapter.commodityadapter.CommodityAdapter;
import com.app.retaler_module_b.ui.adapter.commodityadapter.HistoryAdapter;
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
import com.app.retalier_core.util.sharedpreferences.SPUtil;
import com.app.retalier_module_b.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@Route(path = "/module_b/SearchActivity")
public class SearchActivity extends CoreActivtiy {
    /**
     * Index 0 is the search button; indices 1 to 5 are the filter headers whose text and color the
     * popup selection listener rewrites, in the order brand, WIDTH_MM, DESIGN_1, ASPECT_RATIO,
     * RIM_INCH.
     */
    private TextView[] textViews;
    private ImageView[] imageViews;

    private EditText editText;
    private GridView mgridView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Index roles are fixed by position: 0 is the history panel, 1 the results panel (the two are
     * swapped whenever a search runs), and 2 is the anchor the filter popup is shown under.
     */
    private LinearLayout[] linearLayouts;
    private HistoryAdapter historyAdapter;
    private List<String> history_value;
    private RecyclerView rv_recyclerView;
    private List<CommodityBean.DataBeanX.DataBean> dataBeans;
    private CommodityAdapter commodityAdapter;
    private PopSelectBanSpecifications popSelectBanSpecifications;
    private int thispage = 1, listtype = 0;  //给商品加载更多提供页码，0为图文，1为文本
    /**
     * All but is_index are sent as query parameters by getprod_list on every request, so a value
     * changed here affects each following page load until it is changed again.
     */
    private String searchValue = "", type_id = "", brand = "", reseller_id = "", is_index = "1", retailer_id = "", spec = "", is_up = "1", is_publish = "", tag_id = "", coupon_id = "";
    private String WIDTH_MM = "", DESIGN_1 = "", RIM_INCH = "", ASPECT_RATIO = "";   //规格的4个参数
    /**
     * Stays null until the spec-data request succeeds; every filter header click checks it before
     * touching the popup.
     */
    private ProdSpecBean prodSpecBean;
    /**
     * Code of the list the popup last showed, using the same 0 to 4 codes as the selection
     * listener's type; -1 means none yet. It is not reset on dismiss, which is harmless because
     * isShowing is checked first.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initViews();
        initDatas();
        initEvents();
    }

    private void initViews() {
        textViews = new TextView[]{
                findViewById(R.id.tv_search),
                findViewById(R.id.tv_brand),
                findViewById(R.id.tv_tread_width),
                findViewById(R.id.tv_decorative_pattern),
                findViewById(R.id.tv_flat_ratio),
                findViewById(R.id.tv_diameter)
        };
        imageViews = new ImageView[]{
                findViewById(R.id.iv_back),
                findViewById(R.id.iv_delete),
                findViewById(R.id.id_image_is_show)
        };
        editText = findViewById(R.id.id_et_search);
        mgridView = findViewById(R.id.gv_history);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh is disabled, so a new first page only comes from a new search or filter;
        // only load-more is driven by the refresh layout.
        refreshLayout.setEnableRefresh(false);
        linearLayouts = new LinearLayout[]{
                findViewById(R.id.ll_showHistory),
                findViewById(R.id.ll_show_commodity),
                findViewById(R.id.ll_select),
                findViewById(R.id.ll_tread_width),
                findViewById(R.id.ll_flat_ratio),
                findViewById(R.id.ll_decorative_pattern),
                findViewById(R.id.ll_diameter)
        };
        // History is shown and results hidden until the first search swaps them.
        linearLayouts[0].setVisibility(View.VISIBLE);
        linearLayouts[1].setVisibility(View.GONE);
        rv_recyclerView = findViewById(R.id.rv_recyclerView);
        popSelectBanSpecifications = new PopSelectBanSpecifications(this);
    }

    /**
     * reseller_id comes from the launching intent and is sent with every product list request.
     */
    private void initDatas() {
        reseller_id = getIntent().getStringExtra("reseller_id");
        history_value = getHistoryString();
        dataBeans = new ArrayList<>();
        // The history grid gets an adapter only when saved entries exist; the delete button later
        // installs one even for an empty list.
        if (history_value.size() > 0) {
            historyAdapter = new HistoryAdapter(this, history_value);
            mgridView.setAdapter(historyAdapter);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_recyclerView.setLayoutManager(linearLayoutManager);
        commodityAdapter = new CommodityAdapter(this, dataBeans);
        rv_recyclerView.setAdapter(commodityAdapter);
        rv_recyclerView.addItemDecoration(new SpacesItemDecoration(10));

        // Fetched once per screen; the popup has nothing to show until this response arrives.
        getprod_spec_data();
    }

    private void initEvents() {
        for (TextView textView : textViews)
            textView.setOnClickListener(this);
        for (ImageView imageView : imageViews)
            imageView.setOnClickListener(this);
        for (LinearLayout linearLayout : linearLayouts)
            linearLayout.setOnClickListener(this);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // thispage is advanced before the request so getprod_list sends the next page
                // number; the error and failure callbacks step it back if the page is not
                // delivered.
                thispage++;
                getprod_list();
            }
        });
        mgridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reruns a past search from page 1 without reordering or resaving the history
                // entry.
                linearLayouts[0].setVisibility(View.GONE);
                linearLayouts[1].setVisibility(View.VISIBLE);
                thispage = 1;
                searchValue = history_value.get(position);
                editText.setText(searchValue);
                getprod_list();
            }
        });

        commodityAdapter.setOnClickCommodity(new CommodityAdapter.OnClickCommodity() {
            @Override
            public void onClickCommodity(CommodityBean.DataBeanX.DataBean dataBean) {
                // The popup is dismissed before navigating so it is not left open over this screen
                // when the user returns.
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
        popSelectBanSpecifications.setOnSelectBanSpecificationsListener(new PopSelectBanSpecifications.OnSelectBanSpecificationsListener() {
            @Override
            public void onSelectBanSpecificationsListener(int type, String showname) {
                // spec is rebuilt from all four spec fields on every selection, so a choice in one
                // list keeps the values already picked in the others.
                spec = "";
                String value = showname;
                // The 全部 entry maps to an empty value, which clears that filter and restores the
                // header's default label and grey color.
                if (showname.equals("全部"))
                    value = "";
                switch (type) {
                    case 0:
                        brand = value;
                        if (showname.equals("全部")) {
                            textViews[1].setTextColor(getColor(R.color.color_6C6C6C));
                            textViews[1].setText("品牌");
                        } else {
                            brand = value;
                            textViews[1].setTextColor(getColor(R.color.main_color));
                            textViews[1].setText(showname);
                        }
                        break;
                    case 1:
                        WIDTH_MM = value;
                        if (showname.equals("全部")) {
                            textViews[2].setTextColor(getColor(R.color.color_6C6C6C));
                            textViews[2].setText("胎面宽");
                        } else {
                            textViews[2].setTextColor(getColor(R.color.main_color));
                            textViews[2].setText(showname);
                        }
                        break;
                    case 2:
                        DESIGN_1 = value;
                        if (showname.equals("全部")) {
                            textViews[3].setTextColor(getColor(R.color.color_6C6C6C));
                            textViews[3].setText("花纹");
                        } else {
                            textViews[3].setTextColor(getColor(R.color.main_color));
                            textViews[3].setText(showname);
                        }
                        break;
                    case 3:
                        ASPECT_RATIO = value;
                        if (showname.equals("全部")) {
                            textViews[4].setTextColor(getColor(R.color.color_6C6C6C));
                            textViews[4].setText("扁平比");
                        } else {
                            textViews[4].setTextColor(getColor(R.color.main_color));
                            textViews[4].setText(showname);
                        }
                        break;
                    case 4:
                        RIM_INCH = value;
                        if (showname.equals("全部")) {
                            textViews[5].setTextColor(getColor(R.color.color_6C6C6C));
                            textViews[5].setText("直径");
                        } else {
                            textViews[5].setTextColor(getColor(R.color.main_color));
                            textViews[5].setText(showname);
                        }
                        break;
                }
                // Only non-empty spec fields are included, always in the order WIDTH_MM, RIM_INCH,
                // ASPECT_RATIO, DESIGN_1 whatever was picked last. Example: WIDTH_MM "205" and
                // RIM_INCH "16" give "[WIDTH_MM,205, RIM_INCH,16]", the brackets are stripped here
                // and getprod_list removes the space, sending "WIDTH_MM,205,RIM_INCH,16".
                List<String> stringList = new ArrayList<>();

                if (WIDTH_MM.length() > 0)
                    stringList.add("WIDTH_MM," + WIDTH_MM);
                if (RIM_INCH.length() > 0)
                    stringList.add("RIM_INCH," + RIM_INCH);
                if (ASPECT_RATIO.length() > 0)
                    stringList.add("ASPECT_RATIO," + ASPECT_RATIO);
                if (DESIGN_1.length() > 0)
                    stringList.add("DESIGN_1," + DESIGN_1);
                spec = stringList.toString().replace("[", "").replace("]", "");
                // Any filter change restarts from page 1 so showprod_list replaces the list
                // instead of appending.
                thispage = 1;
                getprod_list();
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false for other actions
                // leaves them to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(editText);
                    linearLayouts[0].setVisibility(View.GONE);
                    linearLayouts[1].setVisibility(View.VISIBLE);
                    thispage = 1;
                    searchValue = editText.getText().toString();
                    // An empty box still searches with no keyword, but nothing is added to
                    // history.
                    if (searchValue.length() > 0)
                        setHistoryString(searchValue);

                    getprod_list();

                    return true;
                }
                return false;
            }
        });

    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view must be attached to this window for the
        // keyboard to close.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    //点击事件
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_delete) {
            // Removes the stored key, so getHistoryString returns a fresh empty list; a new
            // adapter over that list is set so the grid empties and later searches add to the same
            // list.
            SPUtil.remove(this, "history");
            history_value = getHistoryString();
            historyAdapter = new HistoryAdapter(SearchActivity.this, history_value);
            mgridView.setAdapter(historyAdapter);
        } else if (id == R.id.tv_search) {
            linearLayouts[0].setVisibility(View.GONE);
            linearLayouts[1].setVisibility(View.VISIBLE);
            thispage = 1;
            searchValue = editText.getText().toString();
            if (searchValue.length() > 0)
                setHistoryString(searchValue);
            getprod_list();
        } else if (id == R.id.tv_brand) {
            //显示品牌的下拉
            try {
                // Brand entries may arrive as JSON object strings; the first key of each is taken
                // as the brand name. Parsing stops at the first entry without "{", and the list is
                // replaced only if at least one name was extracted, so after the first conversion
                // later taps leave the plain names unchanged. Any exception, including a JSON
                // parse error, leaves the brand list as it was.
                List<String> brands = prodSpecBean.getData().getBrand();
                List<String> brandNames = new ArrayList<>();
                for (int i = 0; i < brands.size(); i++) {

                    if (brands.get(i).indexOf("{") > -1) {
                        JSONObject obj = new JSONObject(brands.get(i));
                        brandNames.add(obj.keys().next());
                    } else
                        break;
                }
                if (brandNames.size() > 0)
                    prodSpecBean.getData().setBrand(brandNames);
            } catch (Exception e) {
            }
            // Each header toggles the one shared popup: if it is closed it opens with this list;
            // if it is open on the same list it closes; if it is open on another list the content
            // is swapped in place. Example: tap brand shows it with current 0, tap a spec header
            // swaps to that list with current 1, tapping it again dismisses.
            if (prodSpecBean != null)
                if (!popSelectBanSpecifications.isShowing()) {
                    current = 0;
                    popSelectBanSpecifications.show(linearLayouts[2], prodSpecBean.getData().getBrand(), 0);
                } else {
                    if (current == 0) {
                        popSelectBanSpecifications.dismiss();
                    } else {
                        popSelectBanSpecifications.setShowInfo(prodSpecBean.getData().getBrand(), 0);
                        current = 0;
                    }
                }
        } else if (id == R.id.ll_tread_width || id == R.id.tv_tread_width) {
            //显示胎面宽
            if (prodSpecBean != null)
                if (!popSelectBanSpecifications.isShowing()) {
                    popSelectBanSpecifications.show(linearLayouts[2], prodSpecBean.getData().getWIDTH_MM(), 1);
                    current = 1;
                } else {
                    if (current == 1) {
                        popSelectBanSpecifications.dismiss();
                    } else {
                        popSelectBanSpecifications.setShowInfo(prodSpecBean.getData().getWIDTH_MM(), 1);
                        current = 1;
                    }
                }
        } else if (id == R.id.ll_decorative_pattern || id == R.id.tv_decorative_pattern) {
            //显示花纹
            if (prodSpecBean != null)
                if (!popSelectBanSpecifications.isShowing()) {
                    popSelectBanSpecifications.show(linearLayouts[2], prodSpecBean.getData().getDESIGN_1(), 2);
                    current = 2;
                } else {
                    if (current == 2) {
                        popSelectBanSpecifications.dismiss();
                    } else {
                        popSelectBanSpecifications.setShowInfo(prodSpecBean.getData().getDESIGN_1(), 2);
                        current = 2;
                    }
                }
        } else if (id == R.id.ll_flat_ratio || id == R.id.tv_flat_ratio) {
            //显示扁平比
            if (prodSpecBean != null)
                if (!popSelectBanSpecifications.isShowing()) {
                    popSelectBanSpecifications.show(linearLayouts[2], prodSpecBean.getData().getASPECT_RATIO(), 3);
                    current = 3;
                } else {
                    if (current == 3) {
                        popSelectBanSpecifications.dismiss();
                    } else {
                        popSelectBanSpecifications.setShowInfo(prodSpecBean.getData().getASPECT_RATIO(), 3);
                        current = 3;
                    }
                }
        } else if (id == R.id.ll_diameter || id == R.id.tv_diameter) {
            //显示直径
            if (prodSpecBean != null)
                if (!popSelectBanSpecifications.isShowing()) {
                    popSelectBanSpecifications.show(linearLayouts[2], prodSpecBean.getData().getRIM_INCH(), 4);
                    current = 4;
                } else {
                    if (current == 4) {
                        popSelectBanSpecifications.dismiss();
                    } else {
                        popSelectBanSpecifications.setShowInfo(prodSpecBean.getData().getRIM_INCH(), 4);
                        current = 4;
                    }
                }
        } else if (id == R.id.id_image_is_show) {  //切换商品的文本和图文
            // listtype 0 shows the image-and-text layout and 1 text only; the icon is switched to
            // match and the adapter redraws its rows in the new mode.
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

    //商品的列表的请求和处理
    private void getprod_list() {
        // Removes the spaces left by the list-to-string join in the selection listener before spec
        // is placed in the URL.
        spec = spec.replaceAll(" ", "");
        // The page number is captured at call time so the response can be compared with thispage
        // when it returns; a newer search or filter may have reset thispage to 1 in between.
        final int page = thispage;
        // Only the search keyword is URI-encoded; the other parameters are appended as they are
        // stored.
        RestClient.builder().url("?c=admin&m=prod_list&search_key=" + Uri.encode(searchValue) + "&type_id=" + type_id + "&brand=" + brand + "&reseller_id=" + reseller_id + "&retailer_id=" + retailer_id + "&spec=" + spec + "&is_up=" + is_up + "&is_publish=" + is_publish + "&tag_id=" + tag_id + "&coupon_id=" + coupon_id + "&thispage=" + thispage).loader(this).success(new ISuccess() {
            @Override
            public void onSuccess(String response) {
                // A later page of a filter or search that has since changed is dropped.
                if (page > thispage) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                // The first page closes any refresh indicator and later pages close the load-more
                // indicator, matching the action that started the request.
                if (1 == thispage) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                CommodityBean commodityBean = AnalysisUtil.analysis(SearchActivity.this, response, CommodityBean.class);
                // If the response does not parse into a CommodityBean, a later page is stepped
                // back so the next pull asks for it again; page 1 stays at 1.
                if (commodityBean != null)
                    showprod_list(commodityBean);
                else if (thispage > 1)
                    thispage--;
            }
        }).error(new IError() {
            @Override
            public void onError(int code, String msg) {

                Toast.makeText(SearchActivity.this, msg, Toast.LENGTH_SHORT).show();
                // A failed page is asked for again by the next pull.
                if (thispage > 1) thispage--;
                refreshLayout.finishLoadMore();
            }
        }).failure(new IFailure() {
            @Override
            public void onFailure() {
                if (thispage > 1) thispage--;
                refreshLayout.finishLoadMore();
            }
        }).build().get();
    }

    /**
     * Page 1 replaces the adapter's data and any later page is appended, so the list only grows
     * through load-more and is reset by a new search or filter.
     */
    private void showprod_list(CommodityBean commodityBean) {

        if (thispage == 1) {
            commodityAdapter.notifyData(commodityBean.getData().getData());
        } else {
            commodityAdapter.addData(commodityBean.getData().getData());
        }
    }

    //品牌的和4个规格的下列请求和设置
    private void getprod_spec_data() {

            RestClient.builder().url("?c=retailer&m=prod_spec_data").loader(this).success(new ISuccess() {
                @Override
                public void onSuccess(String response) {
                    // prodSpecBean is replaced only on a successful parse; on an error or failure
                    // it keeps its earlier value, null on first load, so the filter headers stay
                    // inactive.
                    ProdSpecBean prodBean = AnalysisUtil.analysis(SearchActivity.this, response, ProdSpecBean.class);
                    if (prodBean != null) {
                        prodSpecBean = prodBean;
                    }
                }
            }).error(new IError() {
                @Override
                public void onError(int code, String msg) {

                    Toast.makeText(SearchActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }).failure(new IFailure() {
                @Override
                public void onFailure() {

                }
            }).build().get();

    }

    //加入购物车
    private void add_cart(String prod_id, int num, String reseller_id) {
        // The JSON body is built by string concatenation, with num sent as a quoted string, and
        // posted to the add_cart endpoint.
        RestClient.builder().url("?c=retailer&m=add_cart").raw("{\"prod_id\":\"" + prod_id + "\",\"num\":\"" + num + "\",\"reseller_id\":\"" + reseller_id + "\"}").loader(this).success(new ISuccess() {
            @Override
            public void onSuccess(String response) {
                Basebean basebean = AnalysisUtil.analysis(SearchActivity.this, response, Basebean.class);
                // The success toast appears only when the response parses into a Basebean.
                if (basebean != null)
                    Toast.makeText(SearchActivity.this, "加入购物车成功", Toast.LENGTH_SHORT).show();
            }
        }).error(new IError() {
            @Override
            public void onError(int code, String msg) {

                Toast.makeText(SearchActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }).failure(new IFailure() {
            @Override
            public void onFailure() {

            }
        }).build().post();
    }

    //获取历史记录
    private List<String> getHistoryString() {
        // Always returns a new list, never null, so callers can add to it without a null check.
        List<String> stringList = new ArrayList<>();
        // An empty or missing stored value gives an empty list. Otherwise entries are split on
        // the ", " they were saved with and kept in stored order.
        String stored = (String) SPUtil.get("history", "");
        if (stored.length() > 0) {
            String[] strings = stored.split(", ");
            for (String str : strings)
                stringList.add(str);
        }
        return stringList;
    }

    //设置历史记录
    private void setHistoryString(String value) {
        // Keeps at most five entries, newest first, with no duplicates. Example: with [a, b, c, d,
        // e], searching f gives [f, a, b, c, d]; searching c instead moves it to the front, giving
        // [c, a, b, d, e].
        if (history_value != null) {
            if (history_value.contains(value)) {
                history_value.remove(value);
                history_value.add(0, value);
            } else {
                history_value.add(0, value);
                if (history_value.size() > 5)
                    history_value.remove(history_value.size() - 1);
            }

        } else {
            history_value = new ArrayList<>();
            // On this path the list is created here with just the new value, which is then saved
            // below.
            history_value.add(value);
        }
        // List.toString joins entries with ", " inside brackets; stripping the brackets leaves "c,
        // a, b, d, e", the form getHistoryString splits on ", " when reading it back.
        if (history_value != null)
            SPUtil.put("history", history_value.toString().replace("[", "").replace("]", ""));
    }
}
