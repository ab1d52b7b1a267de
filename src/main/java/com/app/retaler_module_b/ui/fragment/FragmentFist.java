/*
 * Builds the home screen around three lists: tags, frequently bought products and resellers. Each
 * list is owned by the fragment and shared by reference with its adapter. onCreateView wires the
 * clicks and adapters, fetches the tag list and then calls loadProducts; a tag tap goes through
 * onTag, which updates tagId and reloads both product lists. Each answer clears and refills its
 * own list and notifies its adapter, so the two product requests may finish in either order. The
 * reseller ids come from ids(), which reads the logged-in account on every call.
 */
package com.app.retaler_module_b.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.retaler_module_b.ui.activity.commodity.ShopActivity;
import com.app.retaler_module_b.ui.activity.coupon.ExgratiaSuitActivity;
import com.app.retaler_module_b.ui.activity.coupon.PlatformCouponsActivity;
import com.app.retaler_module_b.ui.activity.coupon.PlatformSpikeActivity;
import com.app.retaler_module_b.ui.activity.first.ActivityBulletinActivity;
import com.app.retaler_module_b.ui.activity.first.MessageOrderListActivity;
import com.app.retaler_module_b.ui.activity.oto.O2OActivity;
import com.app.retaler_module_b.ui.activity.oto.O2oRankingListActivity;
import com.app.retaler_module_b.ui.adapter.DistributorAdapter;
import com.app.retaler_module_b.ui.adapter.ProductCommonAdapter;
import com.app.retaler_module_b.ui.adapter.TagListAdapter;
import com.app.retaler_module_b.ui.module.CommonProductBean;
import com.app.retaler_module_b.ui.module.FirstProductBean;
import com.app.retaler_module_b.ui.module.TagListBean;
import com.app.retaler_module_b.util.AnalysisUtil;
import com.app.retalier_core.app.user.AccountManager;
import com.app.retalier_core.app.user.ResellerListBean;
import com.app.retalier_core.net.RestClient;
import com.app.retalier_core.net.callback.ISuccess;
import com.app.retalier_core.ui.fragment.base.CoreFragment;
import com.app.retalier_module_b.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Home tab (tab 0 of HomeActivity): a title bar with a search box that opens the product search
 * for the retailer's linked resellers; entries for the bulletins, the order messages, the coupon
 * centre, the flash sale, the discount packages, the O2O hub and the O2O ranking; a tag strip,
 * the frequently bought products and the linked resellers, each with some of its products.
 */
public class FragmentFist extends CoreFragment
{
    /**
     * The backing lists are final and never replaced; the adapters hold these same instances, so
     * the lists are only cleared and refilled in place.
     */
    private final List<TagListBean.DataBeanX.DataBean> tags = new ArrayList<>();
    private final List<CommonProductBean.DataBean> commons = new ArrayList<>();
    private final List<FirstProductBean.DataBean.ResellerBean> resellers = new ArrayList<>();
    private TagListAdapter tagListAdapter;
    private ProductCommonAdapter commonAdapter;
    private DistributorAdapter distributorAdapter;
    /** The chosen tag's id ("" = none); it narrows the frequently bought and the resellers' products. */
    private String tagId = "";

    /**
     * The adapters are created before any request is sent, because the success callbacks call
     * notifyDataSetChanged on them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_first, container, false);
        view.findViewById(R.id.tv_search).setOnClickListener(this);
        view.findViewById(R.id.tv_bulletin).setOnClickListener(this);
        view.findViewById(R.id.tv_order_msg).setOnClickListener(this);
        view.findViewById(R.id.tv_home_coupons).setOnClickListener(this);
        view.findViewById(R.id.tv_home_spike).setOnClickListener(this);
        view.findViewById(R.id.tv_home_suit).setOnClickListener(this);
        view.findViewById(R.id.tv_home_o2o).setOnClickListener(this);
        view.findViewById(R.id.tv_home_ranking).setOnClickListener(this);
        RecyclerView rvTag = view.findViewById(R.id.rv_tag);
        // A horizontal strip of tags; a tap reaches onTag through the adapter's callback.
        rvTag.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        tagListAdapter = new TagListAdapter(getContext(), tags);
        tagListAdapter.setOnClickTagList(new TagListAdapter.OnClickTagList() {
            @Override
            public void onClickTagList(TagListBean.DataBeanX.DataBean dataBean) {
                onTag(dataBean);
            }
        });
        rvTag.setAdapter(tagListAdapter);
        commonAdapter = new ProductCommonAdapter(getContext(), commons);
        GridView gvCommon = view.findViewById(R.id.gv_common);
        gvCommon.setAdapter(commonAdapter);
        gvCommon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int i, long id) {
                // i indexes commons, the list this grid shows. Both the product id and its
                // reseller id are passed, so the details screen opens that reseller's offer.
                ARouter.getInstance().build("/module_b/CommodityDetailsActivity").withString("prod_id", commons.get(i).getProd_id())
                        .withString("reseller_id", commons.get(i).getReseller_id()).navigation();
            }
        });
        distributorAdapter = new DistributorAdapter(getContext(), resellers);
        distributorAdapter.setOnClickDistributor(new DistributorAdapter.OnClickDistributor() {
            @Override
            public void onClickDistributor(FirstProductBean.DataBean.ResellerBean reseller) {
                // Opens the tapped reseller's shop, keyed by its id.
                startActivity(new Intent(getContext(), ShopActivity.class).putExtra("reseller_id", reseller.getId()));
            }
        });
        ((ListView) view.findViewById(R.id.nlv_distributor)).setAdapter(distributorAdapter);
        // Fetched once when the view is built; a null parse result leaves the strip unchanged.
        RestClient.builder().url("?c=admin&m=tag_list").success(new ISuccess() {
            @Override
            public void onSuccess(String response) {
                TagListBean bean = AnalysisUtil.analysis(getContext(), response, TagListBean.class);
                if (bean != null) {
                    tags.addAll(bean.getData().getData());
                    tagListAdapter.notifyDataSetChanged();
                }
            }
        }).build().get();
        // The first load uses the current tagId, which names no tag at start.
        loadProducts();
        return view;
    }

    @Override
    public void onClick(View v)
    {
        // These are separate ifs, but each view id matches exactly one branch, so a click opens
        // one screen.
        if (v.getId() == R.id.tv_bulletin)
        {
            startActivity(new Intent(getContext(), ActivityBulletinActivity.class));
        }
        if (v.getId() == R.id.tv_order_msg)
        {
            startActivity(new Intent(getContext(), MessageOrderListActivity.class));
        }
        if (v.getId() == R.id.tv_home_coupons)
        {
            startActivity(new Intent(getContext(), PlatformCouponsActivity.class));
        }
        if (v.getId() == R.id.tv_home_spike)
        {
            startActivity(new Intent(getContext(), PlatformSpikeActivity.class));
        }
        if (v.getId() == R.id.tv_home_suit)
        {
            // The discount packages, the O2O hub and the search all get every linked reseller id
            // as one comma-joined string; the other entries pass none.
            startActivity(new Intent(getContext(), ExgratiaSuitActivity.class).putExtra("reseller_id", ids()));
        }
        if (v.getId() == R.id.tv_home_o2o)
        {
            startActivity(new Intent(getContext(), O2OActivity.class).putExtra("reseller_id", ids()));
        }
        if (v.getId() == R.id.tv_home_ranking)
        {
            startActivity(new Intent(getContext(), O2oRankingListActivity.class));
        }
        if (v.getId() == R.id.tv_search)
        {
            ARouter.getInstance().build("/module_b/SearchActivity").withString("reseller_id", ids()).navigation();
        }
    }

    /** The linked reseller ids joined by commas, e.g. "3,7,9". */
    private String ids()
    {
        // Read again on each call, so a change to the account's linked resellers shows at the next
        // click or reload; a null list gives no ids.
        List<ResellerListBean> list = AccountManager.getUserInfo().getLink_reseller_list();
        StringBuilder ids = new StringBuilder();
        for (int i = 0; list != null && i < list.size(); i++)
        {
            // A comma goes before every id except the first, so a single reseller gives just its
            // id.
            ids.append(i > 0 ? "," : "").append(list.get(i).getReseller_id());
        }
        return ids.toString();
    }

    /** A tap chooses that tag, or clears it when it is the chosen one. */
    private void onTag(TagListBean.DataBeanX.DataBean tag)
    {
        // Every tag's flag is rewritten, and only the tapped tag can end up shown, and only if it
        // was not shown before. E.g. with A shown and B not: tapping B leaves A false and B true,
        // and tapping A leaves both false.
        for (TagListBean.DataBeanX.DataBean t : tags)
        {
            t.setIsshow(t == tag && !t.isIsshow());
        }
        // Reads the flag that was just set, so tagId follows the toggle.
        tagId = tag.isIsshow() ? tag.getId() : "";
        loadProducts();
    }

    /** The frequently bought products and the linked resellers with their products. */
    private void loadProducts()
    {
        // Both requests use the tagId current when they are built; an answer replaces its list
        // instead of adding to it.
        RestClient.builder().url("?c=retailer&m=common_prod_list&tag_id=" + tagId).success(new ISuccess() {
            @Override
            public void onSuccess(String response) {
                CommonProductBean bean = AnalysisUtil.analysis(getContext(), response, CommonProductBean.class);
                if (bean != null) {
                    commons.clear();
                    commons.addAll(bean.getData());
                    commonAdapter.notifyDataSetChanged();
                }
            }
        }).build().get();
        // The reseller request is also limited to the linked resellers from ids().
        RestClient.builder().url("?c=admin&m=index_reseller_prod&reseller_id=" + ids() + "&tag_id=" + tagId).success(new ISuccess() {
            @Override
            public void onSuccess(String response) {
                FirstProductBean bean = AnalysisUtil.analysis(getContext(), response, FirstProductBean.class);
                if (bean != null) {
                    resellers.clear();
                    // Each reseller arrives with its products inside, and the DistributorAdapter
                    // shows them together.
                    resellers.addAll(bean.getData().getReseller());
                    distributorAdapter.notifyDataSetChanged();
                }
            }
        }).build().get();
    }
}
