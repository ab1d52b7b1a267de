/*
 * Shows a paged list of the logged-in retailer's orders in one recycler view. The "type" argument
 * picks one of two modes: "1" for ordinary orders and "2" for o2o orders. Each response is
 * flattened into header, product and footer rows and appended to that mode's list, which is shown
 * through one adapter created on the first successful page and only notified after that. Refresh
 * resets the page to 1 and clears the list, load-more moves to the next page, and loadFailed takes
 * the page back when a request fails. Buttons on ordinary-order rows post status changes, a ship
 * reminder or a re-order, and a successful status change edits or removes that order's rows in
 * place.
 */
package com.app.retaler_module_a.ui.activity.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.retaler_module_a.R;
import com.app.retaler_module_a.adapter.AdpOrderO2OProd;
import com.app.retaler_module_a.adapter.AdpOrderProd;
import com.app.retaler_module_a.bean.order.OrderOfOProdA;
import com.app.retaler_module_a.bean.order.OrderOfOProdB;
import com.app.retaler_module_a.bean.order.OrderOfOProdC;
import com.app.retaler_module_a.bean.order.OrderProdA;
import com.app.retaler_module_a.bean.order.OrderProdB;
import com.app.retaler_module_a.bean.order.OrderProdC;
import com.app.retaler_module_a.ui.weights.dialog.OptionDlg;
import com.app.retaler_module_a.ui.weights.xRecyclerView;
import com.app.retalier_core.app.user.AccountManager;
import com.app.retalier_core.net.RestClient;
import com.app.retalier_core.net.callback.IFailure;
import com.app.retalier_core.net.callback.ISuccess;
import com.app.retalier_core.ui.fragment.base.CoreFragment;
import com.app.retalier_core.util.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the xRecyclerView listener, so the list's pull-to-refresh and load-more gestures call
 * startRefresh and startLoadMore.
 */
public class MuiltOrderFragment extends CoreFragment implements xRecyclerView.xAdapterListener {

    private View mView;
    private xRecyclerView recyclerView;
    private AdpOrderProd adpOrderProd = null;
    private AdpOrderO2OProd adpOrderO2OProd = null;//o2o
    /**
     * Flat rows for mode 1. Each order becomes one OrderProdA header, one OrderProdB per product
     * and one OrderProdC footer, and type() returns 1, 2 or 3 to tell them apart.
     */
    private List<AdpOrderProd.IDataType> mOrderData;
    /**
     * Flat rows for mode 2, built the same way from OrderOfOProdA, one OrderOfOProdB per item and
     * OrderOfOProdC.
     */
    private List<AdpOrderO2OProd.IDataType> mOrderOfoData;//o2o
    /**
     * Filters read from the arguments. In mode 2, msSt holds the "status" argument and msIsPay
     * stays empty. When either filter is non-empty, findData drops changed orders instead of
     * keeping them.
     */
    private String msSt = "", msIsPay = "";
    /**
     * Makes initData run only on the first onResume.
     */
    private boolean isFirstLoad = true;
    private String msType;//1 订单 2 o2o订单
    /**
     * Page number sent as thispage. It starts at 1 and is reset by startRefresh.
     */
    private int miPage = 1;
    /**
     * Set from each successful response. It becomes false once now_page equals page_size.
     */
    private boolean mbLoadMore = true;//true is can loadmore.

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_muiltorder, container, false);
        initView();
        return mView;
    }

    private void initView(){
        recyclerView = mView.findViewById(R.id.recyclew_data);
        // Registers this fragment for the list's refresh and load-more callbacks.
        recyclerView.setListener(this);
    }

    /**
     * Reads the mode and its filters, creates that mode's list and loads page 1. With no
     * arguments, or any type other than "1" or "2", no list is created and nothing loads.
     * startRefresh and startLoadMore then do nothing either, because msType matches neither of
     * their branches.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            msType = bundle.getString("type");
            if ("1".equals(msType)) {
                // Missing arguments become "", so they can be sent as request params and tested
                // with TextUtils.isEmpty in findData.
                msSt = bundle.getString("st") == null?"":bundle.getString("st");
                msIsPay = bundle.getString("ispay")==null?"":bundle.getString("ispay");
                mOrderData = new ArrayList<>();
                getOrderData(msIsPay, msSt);
            } else if ("2".equals(msType)) {//o2o订单
                msSt = bundle.getString("status")==null?"":bundle.getString("status");
                mOrderOfoData = new ArrayList<>();
                getOfOData(msSt);
            }

        }
    }

    /**
     * 获取订单数据信息
     */
    private void getOrderData(String strIsPay, String strSt) {
        // Requests one page of ordinary orders filtered by st and is_pay for the current retailer.
        // On err_code 0, every order in data.data is turned into rows appended to mOrderData. Any
        // other code, or a failed request, goes to loadFailed.
        RestClient.builder()
                .loader(mContext)
                .url("order", "get_order_list")
                .params("st", strSt)
                .params("is_pay", strIsPay)
                .params("thispage", miPage)
                .params("retailer_id", AccountManager.getUserInfo().getId())
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject object = JSON.parseObject(response);
                        if (object.getInteger("err_code") == 0) {
                            JSONObject data = object.getJSONObject("data");
                            // Treats page_size as the last page number. For example, now_page 3
                            // with page_size 3 stops load-more, while now_page 2 keeps it on.
                            if (data.getInteger("now_page").intValue() == data.getInteger("page_size").intValue()) {
                                mbLoadMore = false;
                            } else {
                                mbLoadMore = true;
                            }

                            JSONArray array = data.getJSONArray("data");
                            for (int i = 0; i < array.size(); i++) {
                                // Order fields come from order_detail, but real_price, used as the
                                // order total, is read from the outer array item.
                                JSONObject orderDetail = array.getJSONObject(i).getJSONObject("order_detail");
                                OrderProdA objectA = new OrderProdA();
                                objectA.setReseller_name(orderDetail.getString("reseller_name"));
                                objectA.setIs_pay(orderDetail.getInteger("is_pay"));
                                objectA.setSt(orderDetail.getInteger("st"));
                                objectA.setReseller_id(orderDetail.getString("reseller_id"));
                                objectA.setId(orderDetail.getString("id"));
                                // The header is added before its products and the footer after
                                // them, so the list order is the display order.
                                mOrderData.add(objectA);

                                JSONArray prodArray = orderDetail.getJSONArray("prod_detail");
                                // Counts units across this order's products, for the total shown
                                // on the last product row.
                                int iSumNum = 0;
                                for (int j = 0; j < prodArray.size(); j++) {
                                    JSONObject obj = prodArray.getJSONObject(j);//goods
                                    OrderProdB objectB = new OrderProdB();
                                    objectB.setPic(obj.getString("pic"));
                                    objectB.setNum(obj.getInteger("num"));
                                    objectB.setProd_id(obj.getString("prod_id"));
                                    objectB.setProd_name(obj.getString("prod_name"));
                                    objectB.setReal_price(obj.getInteger("real_price"));
                                    // Every product row carries its order id and reseller id, so
                                    // makeOrder and findData can find all rows of one order.
                                    objectB.setId(orderDetail.getString("id"));
                                    objectB.setResellerId(orderDetail.getString("reseller_id"));
                                    iSumNum += (obj.getInteger("num"));
                                    // Only the last product row shows totals. With nums 2 and 3,
                                    // the second row gets sumnum 5 and summoney set to the order's
                                    // real_price, and the first row gets showSum false. An order
                                    // with no products gets no totals row.
                                    if (j == (prodArray.size() - 1)) {
                                        objectB.setShowSum(true);
                                        objectB.setSumnum(iSumNum);
                                        objectB.setSummoney(array.getJSONObject(i).getInteger("real_price"));
                                        iSumNum = 0;
                                    } else {
                                        objectB.setShowSum(false);
                                    }
                                    mOrderData.add(objectB);
                                }

                                // The footer carries the pay flag, status and total that the
                                // adapter's action buttons report back through onClickType.
                                OrderProdC objectC = new OrderProdC();
                                objectC.setIs_pay(orderDetail.getInteger("is_pay"));
                                objectC.setSt(orderDetail.getInteger("st"));
                                objectC.setId(orderDetail.getString("id"));
                                objectC.setSummoney(array.getJSONObject(i).getInteger("real_price"));
                                mOrderData.add(objectC);
                            }

                            // Later pages and refreshes reuse the existing adapter. It was built
                            // on this same mOrderData list, so a notify is enough. The loading
                            // indicators are stopped here only, not on the first page.
                            if (adpOrderProd != null) {
                                adpOrderProd.notifyDataSetChanged();
                                recyclerView.stopLoadingMore();
                                recyclerView.stopRefreshing();
                            } else {
                                // On the first success, the adapter is bound to mOrderData and the
                                // click handler is registered once for the fragment's lifetime.
                                adpOrderProd = new AdpOrderProd(mContext, mOrderData);
                                recyclerView.setAdapter(adpOrderProd);

                                adpOrderProd.setOnClickType(new AdpOrderProd.onClickType() {
                                    @Override
                                    public void onClickType(int iType, String strId, int iRealMoney) {
                                        if (iType == 1) {//取消订单
                                            OptionDlg.showTitleDiglog(getActivity(), "取消订单", "您真的要取消订单吗？", new OptionDlg.IClickListener() {
                                                @Override
                                                public void sure() {
                                                    setSt(1, strId, 2);
                                                }
                                            });
                                        } else if (iType == 2) {//支付订单
                                            // Opens the pay screen with the order id and the
                                            // amount, both passed as strings.
                                            ARouter.getInstance().build("/moudulea/makeOrderPayActivity")
                                                    .withString("data_id", strId)
                                                    .withString("realmoney", iRealMoney+"")
                                                    .navigation();
                                        } else if (iType == 3) {//重新生成订单
                                            // Re-ordering is built from this order's product rows
                                            // that are already in the list.
                                            makeOrder(strId);

                                        } else if (iType == 4) {//取消退货
                                            OptionDlg.showTitleDiglog(getActivity(), "取消退货", "您真的要取消退货吗？", new OptionDlg.IClickListener() {
                                                @Override
                                                public void sure() {
                                                    setSt(4, strId, 6);
                                                }
                                            });
                                        } else if (iType == 5) {//确认收货
                                            OptionDlg.showTitleDiglog(getActivity(), "确认收货", "您真的要确认收货吗？", new OptionDlg.IClickListener() {
                                                @Override
                                                public void sure() {
                                                    setSt(5, strId, 4);
                                                }
                                            });
                                        } else if (iType == 6) {//申请退货
                                            OptionDlg.showTitleDiglog(getActivity(), "申请退货", "您真的要申请退货吗？", new OptionDlg.IClickListener() {
                                                @Override
                                                public void sure() {
                                                    setSt(6, strId, 5);
                                                }
                                            });
                                        } else if (iType == 7) {//提醒发货
                                            // Unlike the status changes, the ship reminder is sent
                                            // without a confirmation dialog.
                                            orderSend(strId);

                                        }
                                    }

                                    @Override
                                    public void onItemClick(String orderId) {
                                        // Tapping a row opens the order detail screen by order id.
                                        ARouter.getInstance().build("/moudulea/mOrderActivity")
                                                .withString("orderId", orderId)
                                                .navigation();
                                    }
                                });

                            }

                        } else {
                            loadFailed();
                        }
                    }
                }).failure(new IFailure() {
            @Override
            public void onFailure() {
                loadFailed();
            }
        }).build().get();
    }


    /** A page that did not come: stops the indicators and takes back the page that load-more counted. */
    private void loadFailed() {
        // Page 1 is never decremented, so a failed refresh retries page 1. If a load-more from
        // page 2 to 3 fails, miPage goes back to 2, and the next load-more asks for 3 again.
        if (miPage > 1) miPage--;
        recyclerView.stopLoadingMore();
        recyclerView.stopRefreshing();
        // Both adapters are notified because either mode can end up here. The null checks are
        // needed because an adapter exists only after its first successful page.
        if (adpOrderProd != null) adpOrderProd.notifyDataSetChanged();
        if (adpOrderO2OProd != null) adpOrderO2OProd.notifyDataSetChanged();
    }

    /**
     * 获取O2o订单信息
     */
    private void getOfOData(String st) {
        // Requests one page of o2o orders. The status filter, retailer id and page number all go
        // into the URL query string.
        RestClient.builder()
                .loader(mContext)
                .url("?c=o2o&m=get_o2o_order_list&status=" + st + "&retailer_id=" + AccountManager.getUserInfo().getId() + "&thispage=" + miPage)
                .params("status ", st)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject dataObject = JSON.parseObject(response);
                        if (dataObject.getInteger("err_code") == 0) {
                            JSONObject data = dataObject.getJSONObject("data");
                            if (data.getInteger("now_page").intValue() == data.getInteger("page_size").intValue()) {
                                mbLoadMore = false;
                            } else {
                                mbLoadMore = true;

                            }

                            JSONArray array = data.getJSONArray("data");
                            // Each o2o order becomes an A row holding js_money, one B row per
                            // entry in prod, and a C row with the channel, order number, price and
                            // order_pt.
                            for (int i = 0; i < array.size(); i++) {
                                OrderOfOProdA objectA = new OrderOfOProdA();
                                JSONObject object = array.getJSONObject(i);
                                objectA.setJs_money(object.getString("js_money"));
                                mOrderOfoData.add(objectA);

                                JSONArray prodArray = object.getJSONArray("prod");
                                for (int j = 0; j < prodArray.size(); j++) {
                                    JSONObject prodObject = prodArray.getJSONObject(j);
                                    OrderOfOProdB oB = new OrderOfOProdB();
                                    oB.setCname(prodObject.getString("cname"));
                                    // Any exception while reading code is swallowed, so the item
                                    // row is still added, just without a code.
                                    try {
                                        oB.setCode(prodObject.getString("code"));
                                    } catch (Exception e) {

                                    }
                                    oB.setProd_id(prodObject.getString("prod_id"));
                                    oB.setNum(prodObject.getString("num"));
                                    oB.setPic(prodObject.getString("pic"));
                                    // Item rows carry o2o_order_id, which the adapter passes back
                                    // as the id for the detail screen.
                                    oB.setId(object.getString("o2o_order_id"));
                                    mOrderOfoData.add(oB);
                                }

                                OrderOfOProdC oC = new OrderOfOProdC();
                                oC.setChannel(object.getString("channel"));
                                oC.setOrder_no(object.getString("order_no"));
                                oC.setOrder_price(object.getString("order_price"));
                                oC.setOrder_pt(object.getString("order_pt"));
                                mOrderOfoData.add(oC);
                            }

                            // As in mode 1, the adapter is created once on the shared
                            // mOrderOfoData list and only notified after that.
                            if (adpOrderO2OProd != null) {
                                adpOrderO2OProd.notifyDataSetChanged();
                                recyclerView.stopLoadingMore();
                                recyclerView.stopRefreshing();
                            } else {
                                adpOrderO2OProd = new AdpOrderO2OProd(mContext, mOrderOfoData);
                                recyclerView.setAdapter(adpOrderO2OProd);
                                // O2o rows only handle a tap, which opens the o2o order detail
                                // screen by orderid.
                                adpOrderO2OProd.setListener(new AdpOrderO2OProd.IClick() {
                                    @Override
                                    public void onItemClick(String orderid) {
                                        ARouter.getInstance()
                                                .build("/moudulea/O2oOrderDetailActivity")
                                                .withString("orderid", orderid)
                                                .navigation();
                                    }
                                });

                            }

                        } else {
                            loadFailed();
                        }
                    }
                }).failure(new IFailure() {
            @Override
            public void onFailure() {
                loadFailed();
            }
        }).build().get();
    }


    /**
     * 设置订单状态
     */
    private void setSt(int iType, String strOrderId, int st) {
        // Posts a JSON body with order_id and st, both as strings. On err_code 0, findData updates
        // the list. A non-zero code or a failed request leaves the list unchanged.
        RestClient.builder()
                .loader(mContext)
                .url("order", "order_set_st")
                .raw("{\"order_id\":\"" + strOrderId + "\",\"st\":\"" + st + "\"}")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject object = JSON.parseObject(response);
                        if (object.getInteger("err_code") == 0) {
                            // The dialogs only ever pass types 1, 4, 5 and 6, so every successful
                            // call made from this fragment reaches findData.
                            if (iType == 1 || iType == 6 || iType == 4 || iType == 5) {
                                findData(strOrderId, st);
                            }
                        }
                    }
                }).failure(new IFailure() {
            @Override
            public void onFailure() {

            }
        }).build().post();

    }

    /**
     * 订单提醒发货
     */
    private void orderSend(String strOrderId) {
        // Asks the server to remind the seller to ship the order. A toast appears only on err_code
        // 0; any other code or a failure shows nothing.
        RestClient.builder()
                .loader(mContext)
                .url("order", "order_tx_send")
                .raw("{\"order_id\":\"" + strOrderId + "\"}")

                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject object = JSON.parseObject(response);
                        if (object.getInteger("err_code") == 0) {
                            ToastUtils.show("提醒发货成功！", Toast.LENGTH_SHORT);
                        }
                    }
                }).failure(new IFailure() {
            @Override
            public void onFailure() {

            }
        }).build().get();
    }

    /**
     * Builds a pre-order from every product row whose order id matches, sending prod_id and num
     * for each, plus the reseller id of the last matching row. If no rows match, prod is empty and
     * reseller_id is "". A non-empty data string from the server opens the make-order screen as
     * predata.
     */
    private void makeOrder(String strOrderId) {
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        String strResellerId = "";
        for (int i = 0; i < mOrderData.size(); i++) {
            // Only product rows hold products, so headers and footers are skipped by type().
            if (mOrderData.get(i).type() == 2) {
                OrderProdB objB = (OrderProdB) mOrderData.get(i);
                if (strOrderId.equals(objB.getId())) {
                    strResellerId = objB.getResellerId();
                    JSONObject prodObject = new JSONObject();
                    prodObject.put("prod_id", objB.getProd_id());
                    prodObject.put("num", objB.getNum());
                    array.add(prodObject);
                }
            }
        }
        object.put("prod", array);
        object.put("reseller_id", strResellerId);

        RestClient.builder()
                .loader(mContext)
                .url("retailer", "pre_order")
                .raw(object.toJSONString())
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject object = JSON.parseObject(response);
                        if (object.getInteger("err_code") == 0) {
                            String strPreData = object.getString("data");
                            // An empty data string gets the same failure toast as a non-zero
                            // err_code.
                            if(TextUtils.isEmpty(strPreData)){
                                ToastUtils.show("重新生成订单失败！",Toast.LENGTH_SHORT);
                            }else{
                                ARouter.getInstance().build("/moudulea/makeOrderActivity")
                                        .withString("predata",strPreData)
                                        .navigation();
                            }

                        }else{
                            ToastUtils.show("重新生成订单失败！",Toast.LENGTH_SHORT);
                        }
                    }
                }).failure(new IFailure() {
            @Override
            public void onFailure() {

            }
        }).build().post();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Loading is deferred to the first onResume and not repeated on later resumes, so later
        // changes show only after pull-to-refresh or load-more.
        if (isFirstLoad) {
            initData();
            isFirstLoad = false;
        }
    }

    /**
     * 刷新数据
     */
    private void findData(String strOrderId, int st) {
        // Walks the list backwards so that remove(i) only shifts rows already visited. With a
        // filter active, every row of the changed order is removed, since it no longer matches the
        // filter. For example, in [A1,B1,B1,C1,A2...] indexes 3, 2, 1 and 0 go. Without a filter,
        // the header and footer only take the new st.
        for (int i = mOrderData.size() - 1; i >= 0; i--) {
            if (mOrderData.get(i).type() == 1) {
                OrderProdA objA = (OrderProdA) mOrderData.get(i);
                if (strOrderId.equals(objA.getId())) {
                    objA.setSt(st);
                    if(!TextUtils.isEmpty(msSt) || !TextUtils.isEmpty(msIsPay)){//存在状态查询时，需要去除掉此条订单
                        mOrderData.remove(i);
                    }

                }
            } else if (mOrderData.get(i).type() == 3) {
                OrderProdC objC = (OrderProdC) mOrderData.get(i);
                if (strOrderId.equals(objC.getId())) {
                    objC.setSt(st);
                    if(!TextUtils.isEmpty(msSt) || !TextUtils.isEmpty(msIsPay)){//存在状态查询时，需要去除掉此条订单
                        mOrderData.remove(i);
                    }
                }
            } else if (mOrderData.get(i).type() == 2) {
                OrderProdB objB = (OrderProdB) mOrderData.get(i);
                if (strOrderId.equals(objB.getId())) {
                    if(!TextUtils.isEmpty(msSt) || !TextUtils.isEmpty(msIsPay)){//存在状态查询时，需要去除掉此条订单
                        mOrderData.remove(i);
                    }
                }
            }
        }

        // Only the mode 1 adapter is notified, because findData is reached only from mode 1
        // buttons.
        if(adpOrderProd != null) {
            adpOrderProd.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {

    }


    @Override
    public void startRefresh() {
        // Refresh restarts at page 1 and clears the current mode's list before reloading. The
        // adapter is kept, since it holds the same list object.
        miPage = 1;
        if("2".equals(msType)) {
            mOrderOfoData.clear();
            getOfOData(msSt);
        }else if("1".equals(msType)){
            mOrderData.clear();
            getOrderData(msIsPay, msSt);
        }
    }

    @Override
    public void startLoadMore() {
        if ("2".equals(msType)) {//o2o
            // When no pages remain, the adapter is told through setNoLoadMore, the indicator stops
            // and a toast is shown. All of this happens only once the adapter exists.
            if (mbLoadMore) {
                // The page advances before the request, and loadFailed steps it back if the
                // request fails.
                miPage = miPage + 1;
                getOfOData(msSt);
            } else {
                if (adpOrderO2OProd != null) {
                    adpOrderO2OProd.setNoLoadMore(mbLoadMore);
                    recyclerView.stopLoadingMore();
                    ToastUtils.show("没有更多数据了",Toast.LENGTH_SHORT);
                }
            }
        } else if ("1".equals(msType)) {
            if (mbLoadMore) {
                miPage = miPage + 1;
                getOrderData(msIsPay, msSt);
            } else {
                if (adpOrderProd != null) {
                    adpOrderProd.setNoLoadMore(mbLoadMore);
                    recyclerView.stopLoadingMore();
                    ToastUtils.show("没有更多数据了",Toast.LENGTH_SHORT);
                }
            }

        }
    }


}
