/*
 * Lists items for settlement in a RecyclerView, showing each item's name, settlement price and
 * material code. The item list is set by the constructor and replaced or extended through
 * notifyData and addData, each followed by a full refresh. Tapping any row calls the optional
 * OnSettlementList listener, which receives no item or position.
 */
package com.app.retaler_module_b.ui.adapter.commodityadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.retaler_module_b.ui.module.CommodityBean;
import com.app.retalier_module_b.R;

import java.util.List;

public class SettlementListAdapter extends RecyclerView.Adapter<SettlementListAdapter.ViewHodler> {

    private Context mContext;
    private List<CommodityBean.DataBeanX.DataBean> dataBeans;
    public OnSettlementList onSettlementList;

    public void setOnSettlementList(OnSettlementList onSettlementList) {
        this.onSettlementList = onSettlementList;
    }

    public SettlementListAdapter(Context context, List<CommodityBean.DataBeanX.DataBean> listBeans) {
        this.mContext = context;
        // The list is kept by reference, so notifyData clears and refills the caller's own list.
        this.dataBeans = listBeans;
    }

    /**
     * Replaces the content in place when a list is held, and otherwise adopts the given list.
     */
    public void notifyData(List<CommodityBean.DataBeanX.DataBean> listBeans) {
        if (dataBeans != null) {
            dataBeans.clear();
            dataBeans.remove(dataBeans);
            dataBeans.addAll(listBeans);
        } else {
            dataBeans = listBeans;
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a page to the held list, or adopts the given list if none is held yet.
     */
    public void addData(List<CommodityBean.DataBeanX.DataBean> listBeans) {
        if (dataBeans != null) {
            dataBeans.addAll(listBeans);
        } else {
            dataBeans = listBeans;
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_settlementlist, parent, false);
        return new ViewHodler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHodler holder, int position) {
        CommodityBean.DataBeanX.DataBean dataBean = dataBeans.get(position);
        holder.textViews[0].setText(dataBean.getBase().getBase_name() + " " + dataBean.getBase().getCname());
        // The price shown is bt_price, prefixed with a settlement-price label and the yen sign.
        holder.textViews[1].setText("结算价：¥" + dataBean.getBt_price());
        holder.textViews[2].setText("物料编码：" + dataBean.getBase().getCode());
        // The listener is called the same way for every row, so a receiver cannot tell which item
        // was tapped.
        holder.llLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSettlementList != null) {
                    onSettlementList.onSettlementList();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list shows no rows until data is set.
        return dataBeans == null ? 0 : dataBeans.size();
    }

    public interface OnSettlementList {
        void onSettlementList();
    }

    class ViewHodler extends RecyclerView.ViewHolder {
        TextView[] textViews;
        LinearLayout llLayout;

        public ViewHodler(@NonNull View itemView) {
            super(itemView);
            textViews = new TextView[]{
                    itemView.findViewById(R.id.tv_name),
                    itemView.findViewById(R.id.tv_price),
                    itemView.findViewById(R.id.tv_code),
            };
            llLayout = itemView.findViewById(R.id.ll_layout);
        }
    }
}
