/*
 * Shows the material lines of an O2O order in a RecyclerView, one row per O2oDetailBean, with
 * name, material code, quantity and a picture fetched through Glide from the host's api/pic/ path.
 */
package com.app.retaler_module_a.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.retaler_module_a.R;
import com.app.retaler_module_a.bean.O2oDetailBean;
import com.app.retalier_core.app.Core;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Holds the given list itself, not a copy, so a caller that changes it must notify the adapter.
 */
public class AdpO2oOrderDetail extends RecyclerView.Adapter<AdpO2oOrderDetail.Viewholder> {
    private List<O2oDetailBean> arrO2oOrderBeanList;
    private Context mContext;

    public AdpO2oOrderDetail(Context context, List<O2oDetailBean> list) {
        this.arrO2oOrderBeanList = list;
        this.mContext = context;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_o2oorder, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(Viewholder holder, int position) {
        holder.tvGoodsName.setText(arrO2oOrderBeanList.get(position).getCname());
        // The code follows the 物料编号 label and the quantity gets an x prefix. For example, code A7
        // and num 3 give "物料编号：A7" and "x3".
        holder.tvExrpessno.setText("物料编号：" + arrO2oOrderBeanList.get(position).getCode());
        holder.tvNum.setText("x" + arrO2oOrderBeanList.get(position).getNum());
        // getPic must be non-null. Unlike AdpMakeOrder, the whole pic value is appended without
        // splitting on commas, and a blank one shows the layout's default picture.
        if (!TextUtils.isEmpty(arrO2oOrderBeanList.get(position).getPic().trim())) {
            // Glide ties the load to mContext's lifecycle and cancels any earlier request on the
            // same view before it starts this one.
            Glide.with(mContext).load(Core.getHost() + "api/pic/" + arrO2oOrderBeanList.get(position).getPic()).into(holder.ivGoodsPic);
        } else { // a recycled row still shows (or still loads) the previous item's picture
            Glide.with(mContext).clear(holder.ivGoodsPic);
            holder.ivGoodsPic.setImageResource(R.drawable.icon_cartgoods);
        }
    }

    @Override
    public int getItemCount() {
        return arrO2oOrderBeanList.size();
    }

    /**
     * Holds the four views a row fills, which are looked up once when the row is inflated.
     */
    public class Viewholder extends RecyclerView.ViewHolder {
        private AppCompatTextView tvGoodsName;
        private AppCompatTextView tvExrpessno;
        private AppCompatTextView tvNum;
        private AppCompatImageView ivGoodsPic;

        public Viewholder(View view) {
            super(view);
            this.tvGoodsName = view.findViewById(R.id.tv_goodsname);
            this.tvExrpessno = view.findViewById(R.id.tv_expressno);
            this.tvNum = view.findViewById(R.id.tv_num);
            this.ivGoodsPic = view.findViewById(R.id.iv_prod_pic);
        }
    }
}
