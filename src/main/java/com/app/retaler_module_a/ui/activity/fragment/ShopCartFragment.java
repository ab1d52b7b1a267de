/*
 * Shows the shopping cart and handles checkout and deletion. The cart is loaded from the server
 * for every linked reseller and flattened into one list shared with the adapter: each shop header
 * (type 1) is followed by its items (type 2). Taps and adapter callbacks call the cart endpoints,
 * then edit that list in place, notify the adapter and recompute the total of checked items.
 * mbManager switches the bottom button between checkout, which sends one pre-order per shop and
 * navigates once every answer is in, and batch delete.
 */
package com.app.retaler_module_a.ui.activity.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.retaler_module_a.R;
import com.app.retaler_module_a.adapter.AdpShopcart;
import com.app.retaler_module_a.bean.shopcart.CartShopData;
import com.app.retaler_module_a.bean.shopcart.CartShopItemData;
import com.app.retaler_module_a.ui.weights.dialog.OptionDlg;
import com.app.retalier_core.app.user.AccountManager;
import com.app.retalier_core.app.user.ResellerListBean;
import com.app.retalier_core.net.RestClient;
import com.app.retalier_core.net.callback.IFailure;
import com.app.retalier_core.net.callback.ISuccess;
import com.app.retalier_core.ui.fragment.base.CoreFragment;
import com.app.retalier_core.util.dimen.DimenUtil;
import com.app.retalier_core.util.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registered as click listener for four views in initView, so every tap on them arrives in onClick
 * below.
 */
public class ShopCartFragment extends CoreFragment {
    private RecyclerView mRcyShopCart;
    private AppCompatButton btnNext;
    private AppCompatImageView ivSelect;
    private AppCompatTextView tvManager;
    private AppCompatTextView tvSummoney;
    private AppCompatTextView tvTrip1;
    private AppCompatImageView ivMsg;

    /**
     * Created once in initData and handed to the adapter, so it is only ever cleared and edited in
     * place, never reassigned. Code below relies on the order header-then-its-items.
     */
    private List<AdpShopcart.IDataType> mData;

    /**
     * Built from the "data" field of each successful pre_order answer, joined with commas; emptied
     * at the start of makeOrder and after navigating.
     */
    private String msPreOrderData = "";//经过预订单处理的数据，用于传递到下一步使用

    private AdpShopcart adpShopcart;
    /**
     * Flipped by the select-all tap, by the adapter's AllCheck callback and after a batch delete.
     */
    private boolean mbAllSelect = false;//默认购物车选择都不选择
    private boolean mbManager = false;//默认管理切换按钮是显示状态

    private TextView mTvTitle;

    private View mView;

    /**
     * Holds one request body per shop that has checked items; each body is removed when its answer
     * succeeds, and an empty list means the round is complete.
     */
    private List<JSONObject> mListPreOrderData;//提交预订单时的数据列表

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so attributes of the layout root that need a parent are not
        // applied. initView must run before initData, which uses the title view and RecyclerView
        // it finds.
        mView = inflater.inflate(R.layout.fragment_shopcart, null);
        initView();
        initData();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made on other screens, such as after an order, show
        // up when the user comes back.
        getCartData();
    }

    //获取购物车数据
    private void getCartData() {
        // With a null list no request is sent and the current cart stays as it is.
        List<ResellerListBean> list = AccountManager.getUserInfo().getLink_reseller_list();
        if (list != null) {
            String resellerIds = "";
            for (int i = 0; i < list.size(); i++) {
                // Joins ids with commas but none after the last: ids "7" and "9" give "7,9"; an
                // empty list sends an empty string.
                if (i == list.size() - 1) {
                    resellerIds += list.get(i).getReseller_id();
                } else {
                    resellerIds += list.get(i).getReseller_id() + ",";
                }
            }
            RestClient.builder()
                    .loader(mContext)
                    .url("retailer", "get_cart")
                    .params("reseller_id", resellerIds)
                    .success(new ISuccess() {
                        @Override
                        public void onSuccess(String response) {
                            final JSONObject jsonobj = JSON.parseObject(response);
                            String errcode = jsonobj.getInteger("err_code").toString();
                            // Any non-zero code leaves the shown cart untouched.
                            if (errcode.equals("0")) {
                                JSONArray jsonArray = jsonobj.getJSONArray("data");
                                // Rebuilds in the order of the local reseller list, not the order
                                // of the response; entries whose reseller_id matches no linked
                                // reseller are not shown.
                                if (mData != null) {
                                    mData.clear();
                                }
                                for (int i = 0; i < list.size(); i++) {
                                    List<CartShopItemData> data = new ArrayList<>();
                                    for (int j = 0; j < jsonArray.size(); j++) {
                                        String resellerId = list.get(i).getReseller_id();
                                        String resellerId2 = jsonArray.getJSONObject(j).getString("reseller_id");
                                        if (resellerId.equals(resellerId2)) {
                                            CartShopItemData itemdata = JSON.parseObject(jsonArray.getJSONObject(j)
                                                    .toString(), CartShopItemData.class);
                                            data.add(itemdata);
                                        }
                                    }
                                    // A reseller with no items gets no header, so after a load
                                    // every header has at least one item after it.
                                    if (data.size() > 0) {
                                        CartShopData shopdata = new CartShopData();
                                        // Header id and name come from the first item of the
                                        // group, since the response carries no separate shop
                                        // record.
                                        shopdata.setShopid(data.get(0).getReseller_id());
                                        shopdata.setShopname(data.get(0).getReseller_name());
                                        mData.add(shopdata);
                                        mData.addAll(data);
                                    }
                                }
                                if (adpShopcart != null) {
                                    adpShopcart.notifyDataSetChanged();
                                }
                            }
                        }
                    }).failure(new IFailure() {
                @Override
                public void onFailure() {
                }
            }).build().get();
        }
    }

    //删除购物车指定商品
    private void deleteCarData(final String strProdid, final String shopId) {
        // The body is made by joining strings; strProdid is either one product id or several
        // joined by commas, all for the one shop.
        RestClient.builder()
                .loader(mContext)
                .url("retailer", "del_cart")
                .raw("{\"prod_id\":\"" + strProdid + "\"," + "\"reseller_id\":\"" + shopId + "\"}")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        final JSONObject respJson = JSON.parseObject(response);
                        String errcode = respJson.getInteger("err_code").toString();
                        // The local list changes only after the server reports success, so a
                        // failed delete leaves the screen as it was.
                        if (errcode.equals("0")) {
                            if (adpShopcart != null) {
                                String[] prodIds = strProdid.split(",");
                                // One id: a single backward walk finds the header, counts the
                                // shop's items and removes the match. Walking backward keeps
                                // indexes not yet visited valid after a removal.
                                if (prodIds.length <= 1) {
                                    int count = 0;//店铺内商品数量
                                    int firstResellerIndex = -1;
                                    for (int i = mData.size() - 1; i >= 0; i--) {
                                        if (mData.get(i).type() == 1 && shopId.equals(((CartShopData) mData.get(i)).getShopid())) {
                                            // Scanning backward overwrites this until the lowest
                                            // matching header is left; it sits above all its
                                            // items, so removing items at higher indexes does not
                                            // shift it.
                                            firstResellerIndex = i;
                                        }
                                        //算店铺内商品数量
                                        if (mData.get(i).type() == 2 && shopId.equals(((CartShopItemData) mData.get(i)).getReseller_id())) {
                                            // Counted before the removal, so the count includes
                                            // the deleted item.
                                            count++;
                                        }
                                        //删除单个购物车商品
                                        if (mData.get(i).type() == 2) {
                                            if (prodIds[0].equals(((CartShopItemData) mData.get(i)).getProd_id())
                                                    && shopId.equals(((CartShopItemData) mData.get(i)).getReseller_id())) {
                                                mData.remove(i);
                                            }
                                        }
                                    }
                                    // A count of 1 means the deleted item was the shop's last: a
                                    // shop with one item loses its header, a shop with three keeps
                                    // it.
                                    if (count <= 1 && firstResellerIndex >= 0) {
                                        mData.remove(firstResellerIndex);
                                    }
                                } else {
                                    // Several ids: removes every item of this shop whose id is in
                                    // the list, then drops empty headers.
                                    for (int i = mData.size() - 1; i >= 0; i--) {
                                        if (mData.get(i).type() == 2) {
                                            if (Arrays.asList(prodIds).contains(((CartShopItemData) mData.get(i)).getProd_id())
                                                    && shopId.equals(((CartShopItemData) mData.get(i)).getReseller_id())) {
                                                mData.remove(i);
                                            }
                                        }
                                    }
                                    for (int i = mData.size() - 1; i >= 0; i--) {
                                        // A header is empty when it is last in the list or the
                                        // next entry is another header. Example: header A, header
                                        // B, item b1 → A is removed.
                                        if (mData.get(i).type() == 1 && (i + 1 == mData.size() || mData.get(i + 1).type() == 1)) {
                                            if (mData.get(i).type() == 1) {
                                                mData.remove(i);
                                            }
                                        }
                                    }
                                }
                                // Total is recomputed after the removal; the earlier refreshMoney
                                // in the DeleteGoods callback ran before the server answered.
                                adpShopcart.notifyDataSetChanged();
                                refreshMoney();
                            }
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                    }
                }).build().post();
    }

    //删除购物车多个商品
    private void deleteManyCarData(final String strProdid, final String shopId) {
        // Both strings come from deleteCart with ids at the same positions, so prodIds[k] and
        // shopIds[k] name one item.
        RestClient.builder()
                .loader(mContext)
                .url("retailer", "del_cart")
                .raw("{\"prod_id\":\"" + strProdid + "\"," + "\"reseller_id\":\"" + shopId + "\"}")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        final JSONObject respJson = JSON.parseObject(response);
                        String errcode = respJson.getInteger("err_code").toString();
                        if (errcode.equals("0")) {
                            if (adpShopcart != null) {
                                String[] prodIds = strProdid.split(",");
                                String[] shopIds = shopId.split(",");
                                // First drops every checked item whose prod_id and shop id stand as a
                                // pair in the lists. The second pass then drops any header that has
                                // no items left under it.
                                for (int i = mData.size() - 1; i >= 0; i--) {
                                    if (mData.get(i).type() == 2) {
                                        CartShopItemData item = (CartShopItemData) mData.get(i);
                                        for (int k = 0; k < prodIds.length; k++) {
                                            // Matching on the pair keeps the same prod_id in
                                            // another shop from being removed.
                                            if (prodIds[k].equals(item.getProd_id()) && shopIds[k].equals(item.getReseller_id())) {
                                                mData.remove(i);
                                                break;
                                            }
                                        }
                                    }
                                }
                                // Checks each header against every remaining item and keeps it
                                // only if an item still carries its shop id.
                                for (int i = mData.size() - 1; i >= 0; i--) {
                                    if (mData.get(i).type() == 1) {
                                        CartShopData dataTemp = (CartShopData) mData.get(i);
                                        boolean bhave = false;
                                        for (int j = 0; j < mData.size(); j++) {
                                            if (mData.get(j).type() == 2) {
                                                if (((CartShopItemData) mData.get(j)).getReseller_id().equals(dataTemp.getShopid())) {
                                                    bhave = true;
                                                }
                                            }
                                        }
                                        if (!bhave) {
                                            mData.remove(i);
                                        }
                                    }
                                }
                                mbAllSelect = !mbAllSelect;
                                //批量删除商品后的切换按钮问题
                                mbManager = false;
                                // mbManager is set false first so the next tap on the manager text
                                // flips it back to delete mode.
                                manager(false);

                                adpShopcart.notifyDataSetChanged();
                                refreshMoney();
                            }
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                    }
                }).build().post();
    }

    /**
     * position is the body's index when the request is made.
     */
    private void setPreOrder(String preOrderJson, final int position) {
        // The body object is taken now because other answers may remove entries before this one
        // arrives, which would shift position.
        final JSONObject sent = mListPreOrderData.get(position);
        RestClient.builder()
                .loader(mContext)
                .url("retailer", "pre_order")
                .raw(preOrderJson)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        final JSONObject jsonRecuv = JSON.parseObject(response);
                        String errcode = jsonRecuv.getInteger("err_code").toString();
                        if (errcode.equals("0")) {
                            // The last remaining body adds no comma: for two shops, answers "A"
                            // then "B" give "A," then "A,B", in the order the answers come in.
                            if (mListPreOrderData.size() == 1) {
                                msPreOrderData += jsonRecuv.getString("data");
                            } else {
                                msPreOrderData += jsonRecuv.getString("data") + ",";
                            }
                            // Removes the body this request sent, whatever order the answers come in.
                            mListPreOrderData.remove(sent);
                            // Navigation waits until every body has had a successful answer. A
                            // failed or non-zero answer leaves its body in the list, so that round
                            // never navigates.
                            if (mListPreOrderData.size() == 0) {
                                if (TextUtils.isEmpty(msPreOrderData)) {
                                    ToastUtils.show("购物车数据异常请重试！", Toast.LENGTH_SHORT);
                                } else {
                                    // The joined pre-order data goes to the order screen under the
                                    // key "predata".
                                    ARouter.getInstance().build("/moudulea/makeOrderActivity").
                                            withString("predata", msPreOrderData).navigation();
                                    btnNext.setEnabled(true);
                                    // Resets the adapter's checks with the same call the
                                    // select-all tap uses, and clears the joined data so the next
                                    // checkout starts empty.
                                    adpShopcart.setChecked("", false, 3);
                                    msPreOrderData = "";
                                }
                            }
                        }
                    }
                }).failure(new IFailure() {
            @Override
            public void onFailure() {
                // Re-enables the button and resets the checks on failure as well.
                btnNext.setEnabled(true);
                adpShopcart.setChecked("", false, 3);
            }
        }).build().post();
    }

    //处理总价数据
    private void refreshMoney() {
        // Adds price times quantity for checked items only. Example: 12×3 and 5×2 checked give 46,
        // shown as "¥46". A sum of zero or less is shown as "0", without the sign.
        if (mData != null) {
            int nMoney = 0;
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).type() == 2) {
                    CartShopItemData data = (CartShopItemData) mData.get(i);
                    if (data.getChecked()) {
                        nMoney += data.getPrice() * data.getNum();
                    }
                }
            }
            if (nMoney > 0) {
                tvSummoney.setText("¥" + nMoney);
            } else {
                tvSummoney.setText("0");
            }
        }
    }

    //修改购物车数量
    private void setCartProdNum(final String strProdId, final String shopId, final int num) {
        // The quantity is sent as a JSON string. The local item changes only after the server
        // accepts it.
        RestClient.builder()
                .loader(mContext)
                .url("retailer", "set_cart_prod_num")
                .raw("{\"prod_id\":\"" + strProdId + "\"," + "\"reseller_id\":\"" + shopId + "\",\"num\":\"" + num + "\"}")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        final JSONObject respJson = JSON.parseObject(response);
                        String errcode = respJson.getInteger("err_code").toString();
                        if (errcode.equals("0")) {
                            for (int i = 0; i < mData.size(); i++) {
                                if (mData.get(i).type() == 2) {
                                    CartShopItemData data = (CartShopItemData) mData.get(i);
                                    // Matched by product and shop together, since the same product
                                    // can be in several shops.
                                    if (data.getProd_id().equals(strProdId) && data.getReseller_id().equals(shopId)) {
                                        data.setNum(num);
                                        adpShopcart.notifyDataSetChanged();
                                    }
                                }
                            }
                            // The total changes with quantity, so it is recomputed even if no item
                            // matched.
                            refreshMoney();
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                    }
                }).build().post();
    }

    private void initView() {
        mTvTitle = mView.findViewById(R.id.toolbar_title);
        mRcyShopCart = mView.findViewById(R.id.recyclew_shop);
        mRcyShopCart.setLayoutManager(new LinearLayoutManager(getContext()));
        btnNext = mView.findViewById(R.id.btn_nextstep);
        ivSelect = mView.findViewById(R.id.iv_select);
        tvManager = mView.findViewById(R.id.tv_manager);
        tvTrip1 = mView.findViewById(R.id.tv_trip1);
        tvSummoney = mView.findViewById(R.id.tv_sumoney);
        ivMsg = mView.findViewById(R.id.iv_msg);

        ivMsg.setOnClickListener(this);
        tvManager.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        ivSelect.setOnClickListener(this);
    }

    /**
     * mData is created here and handed to the adapter; every later change goes through this same
     * list.
     */
    private void initData() {
        mTvTitle.setText("购物车");
        mData = new ArrayList<>();
        adpShopcart = new AdpShopcart(getContext(), mData);
        adpShopcart.setAllCheckListener(new AdpShopcart.IAllCheck() {
            @Override
            public void AllCheck(boolean flag) {
                // Acts only when the adapter's state differs from the flag, keeping the select-all
                // icon in step with the rows.
                if (flag != mbAllSelect) {
                    if (flag) {
                        ivSelect.setBackground(mContext.getDrawable(R.drawable.icon_selected_cart));
                    } else {
                        ivSelect.setBackground(mContext.getDrawable(R.drawable.icon_select));
                    }
                    mbAllSelect = flag;
                }
            }

            @Override
            public void DeleteGoods(String strProdid, String shopId) {
                // Removal from the list happens later, when deleteCarData succeeds.
                deleteCarData(strProdid, shopId);
                refreshMoney();
            }

            @Override
            public void onItemClick() {
                refreshMoney();
            }

            @Override
            public void onChangeNum(String strProdId, String shopId, int num) {
                // Quantity and total update only after the server answers.
                setCartProdNum(strProdId, shopId, num);
            }

            @Override
            public void onShopClick() {
                refreshMoney();
            }
        });
        mRcyShopCart.setAdapter(adpShopcart);
    }

    private void managerShopCart() {
        if (mData != null) {
            // mbManager true means the button deletes; false means it checks out.
            if (mbManager) {//删除状态
                deleteCart();
            } else {//结算状态
                makeOrder();
            }
        }
    }

    //结算
    private void makeOrder() {
        // Builds one body per header: {"prod":[{"prod_id","num"}...],"reseller_id"}.
        mListPreOrderData = new ArrayList<>();
        msPreOrderData = ""; // nothing joined from an earlier round that did not finish
        JSONObject preOrderJson = new JSONObject();
        JSONArray jsonProds = new JSONArray();
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).type() == 1) {
                preOrderJson = new JSONObject();
                jsonProds = new JSONArray();
                // The array is put in the body before any items are added, so items added later to
                // jsonProds land in this header's body. This needs the header-then-items order of
                // mData.
                preOrderJson.put("prod", jsonProds);
                preOrderJson.put("reseller_id", ((CartShopData) mData.get(i)).getShopid());
                mListPreOrderData.add(preOrderJson);
            }
            if (mData.get(i).type() == 2) {
                CartShopItemData dataTemp = (CartShopItemData) mData.get(i);
                if (dataTemp.getChecked()) {
                    JSONObject o = new JSONObject();
                    o.put("prod_id", dataTemp.getProd_id());
                    o.put("num", dataTemp.getNum());
                    jsonProds.add(o);
                }
            }
        }
        // Shops with no checked item would send an empty prod array, so their bodies are dropped
        // here.
        for (int i = mListPreOrderData.size() - 1; i >= 0; i--) {
            if (mListPreOrderData.get(i).getJSONArray("prod").size() == 0) {
                mListPreOrderData.remove(i);
            }
        }
        // With nothing checked the button is re-enabled and no request is sent.
        if (mListPreOrderData.size() == 0) {
            ToastUtils.show("请至少选择一件商品！", Toast.LENGTH_SHORT);
            btnNext.setEnabled(true);
            return;
        }
        // One request per shop. Each index is valid now because the list does not change until
        // answers come in; setPreOrder captures its body at once.
        for (int i = mListPreOrderData.size() - 1; i >= 0; i--) {
            String data = mListPreOrderData.get(i).toJSONString();
            setPreOrder(data, i);
        }
    }

    //批量删除
    private void deleteCart() {
        // Collects checked items as two parallel comma lists of product ids and shop ids, which
        // deleteManyCarData matches by position.
        int nCount = 0;
        String strProdid = "";
        String strShopid = "";
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).type() == 2) {
                CartShopItemData data = (CartShopItemData) mData.get(i);
                if (data.getChecked()) {
                    strProdid = strProdid + data.getProd_id() + ",";
                    strShopid = strShopid + data.getReseller_id() + ",";
                    nCount++;
                }
            }
        }
        //若没有选择删除的商品
        if (nCount <= 0) {
            ToastUtils.show("请至少选择一件商品！", Toast.LENGTH_SHORT);
            return;
        }
        //去掉最后一个逗号
        strProdid = strProdid.substring(0, strProdid.length() - 1);
        strShopid = strShopid.substring(0, strShopid.length() - 1);
        // Copies into locals that the anonymous listener can capture, since the originals are
        // reassigned above.
        String finalStrProdid = strProdid;
        String finalStrShopid = strShopid;
        // The server is asked to delete only after the user confirms in the dialog.
        OptionDlg.showDiglog(mContext, "确定要删除这" + nCount + "件商品吗？", new OptionDlg.IClickListener() {
            @Override
            public void sure() {
                deleteManyCarData(finalStrProdid, finalStrShopid);
            }
        });
    }

    //管理切换按钮
    private void manager(boolean state) {
        // Only changes the views; callers set mbManager. Delete mode hides the total, its label
        // and the message icon, and moves the manager text to a 15dp right margin instead of 53dp.
        if (state) {//删除状态

            btnNext.setText("删除");
            tvManager.setText("完成");
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvManager.getLayoutParams();
            params.rightMargin = (int) DimenUtil.dip2px(mContext, 15.0F);
            tvManager.setLayoutParams(params);
            tvTrip1.setVisibility(View.GONE);
            tvSummoney.setVisibility(View.GONE);
            ivMsg.setVisibility(View.GONE);
            btnNext.setBackground(mContext.getDrawable(R.drawable.shape_circle_shopcart_red));
        } else {//结算状态

            btnNext.setText("去结算");
            tvManager.setText("编辑");
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvManager.getLayoutParams();
            params.rightMargin = (int) DimenUtil.dip2px(mContext, 53.0F);
            tvManager.setLayoutParams(params);
            tvTrip1.setVisibility(View.VISIBLE);
            tvSummoney.setVisibility(View.VISIBLE);
            ivMsg.setVisibility(View.VISIBLE);
            btnNext.setBackground(mContext.getDrawable(R.drawable.shape_circle_shopcart));
        }
    }

    @Override
    public void onClick(View view) {
        // The bottom button's action depends on mbManager, through managerShopCart.
        if (view.getId() == R.id.btn_nextstep) {
            managerShopCart();
        } else if (view.getId() == R.id.iv_select) {
            if (adpShopcart != null) {
                // Flips the select-all state, applies it to every row through the adapter, swaps
                // the icon and recomputes the total.
                mbAllSelect = !mbAllSelect;
                adpShopcart.setChecked("", mbAllSelect, 3);
                if (mbAllSelect) {
                    ivSelect.setBackground(mContext.getDrawable(R.drawable.icon_selected_cart));
                } else {
                    ivSelect.setBackground(mContext.getDrawable(R.drawable.icon_select));
                }
                refreshMoney();
            }
        } else if (view.getId() == R.id.tv_manager) {
            // Toggles between delete and checkout mode and updates the bar to match.
            mbManager = !mbManager;
            manager(mbManager);
        } else if (view.getId() == R.id.iv_msg) {
            // Opens the messages screen by its route path.
            ARouter.getInstance().build("/module_b/MessageActivity").navigation();
        }
    }

}
