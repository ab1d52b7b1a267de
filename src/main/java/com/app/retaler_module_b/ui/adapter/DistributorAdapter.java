/*
 * Feeds a ListView of resellers, and each row holds the reseller's name and a horizontal
 * RecyclerView of that reseller's products through a nested ProductAdapter. A tap on the row goes
 * to the OnClickDistributor listener if one is set. A tap on a product opens the commodity details
 * page through ARouter with the product and reseller ids. notifyData replaces the items and
 * addData appends them, each followed by notifyDataSetChanged.
 */
package com.app.retaler_module_b.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.retaler_module_b.ui.module.FirstProductBean;
import com.app.retalier_module_b.R;

import java.util.List;

public class DistributorAdapter extends BaseAdapter {
    private Context mContext;
    private List<FirstProductBean.DataBean.ResellerBean> dataBeans;

    public DistributorAdapter(Context context, List<FirstProductBean.DataBean.ResellerBean> dataBeans) {
        this.mContext = context;
        this.dataBeans = dataBeans;
    }

    /**
     * 重新刷新数据
     *
     * @param dataBeans
     */
    public void notifyData(List<FirstProductBean.DataBean.ResellerBean> dataBeans) {
        // The held list is emptied and refilled in place, so any outside reference to it sees the
        // new items too; the passed list itself is not kept.
        if (this.dataBeans != null) {
            this.dataBeans.clear();
            this.dataBeans.addAll(dataBeans);
        } else {
            this.dataBeans = dataBeans;
        }
        notifyDataSetChanged();
    }

    /**
     * 添加更多数据
     *
     * @param dataBeans
     */
    public void addData(List<FirstProductBean.DataBean.ResellerBean> dataBeans) {
        if (this.dataBeans != null) {
            this.dataBeans.addAll(dataBeans);
        } else {
            // With no held list, the caller's list is adopted and later appends go into it.
            this.dataBeans = dataBeans;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataBeans == null ? 0 : dataBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return dataBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_distributor, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FirstProductBean.DataBean.ResellerBean resellerBean = dataBeans.get(position);
        holder.textView.setText(resellerBean.getCname());
        // A new layout manager and ProductAdapter are made on every bind, since a recycled row's
        // inner list must switch to the products of the reseller now at this position.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.mRecyclerView.setLayoutManager(layoutManager);
        ProductAdapter productAdapter = new ProductAdapter(mContext, resellerBean.getProd_index());
        holder.mRecyclerView.setAdapter(productAdapter);
        // The listener is replaced on each bind, so the row reports the reseller it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickDistributor != null) {
                    onClickDistributor.onClickDistributor(resellerBean);
                }
            }
        });

        productAdapter.setOnClickProductItem(new ProductAdapter.OnClickProductItem() {
            @Override
            public void onClickProductItem(FirstProductBean.DataBean.ResellerBean.ProdIndexBean prodIndexBean) {
                // The route gets prod_id from the tapped product's base record and reseller_id
                // from this row's reseller, which the closure captures at bind time.
                ARouter.getInstance().build("/module_b/CommodityDetailsActivity")
                        .withString("prod_id", prodIndexBean.getBase().getId())
                        .withString("reseller_id",resellerBean.getId())
                        .navigation();
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView textView;
        RecyclerView mRecyclerView;

        ViewHolder(View convertView) {
            textView = convertView.findViewById(R.id.tv_distributor_name);
            mRecyclerView = convertView.findViewById(R.id.id_recycler_view);

        }
    }

    public interface OnClickDistributor {
        void onClickDistributor(FirstProductBean.DataBean.ResellerBean resellerBean);
    }

    public OnClickDistributor onClickDistributor;

    public void setOnClickDistributor(OnClickDistributor onClickDistributor) {
        this.onClickDistributor = onClickDistributor;
    }


}
