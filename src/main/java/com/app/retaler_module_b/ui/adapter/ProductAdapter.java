/*
 * Binds home-page product entries to a RecyclerView, one card per ProdIndexBean showing the name,
 * a price prefixed with ¥, and a picture loaded through Glide from the app's host. A tap on a card
 * passes the bean it shows to an optional OnClickProductItem listener.
 */
package com.app.retaler_module_b.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.retaler_module_b.ui.module.FirstProductBean;
import com.app.retalier_core.app.Core;
import com.app.retalier_module_b.R;
import com.bumptech.glide.Glide;
import com.shehuan.niv.NiceImageView;

import java.util.List;

/**
 * 首页下产品列表适配器
 */

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {

    private Context mContext;
    private List<FirstProductBean.DataBean.ResellerBean.ProdIndexBean> prodIndexBeans;

    /**
     * The listener field is read when a tap happens, so it can be set before or after rows are
     * bound.
     */
    public void setOnClickProductItem(OnClickProductItem onClickProductItem) {
        this.onClickProductItem = onClickProductItem;
    }

    public OnClickProductItem onClickProductItem;

    public ProductAdapter(Context context, List<FirstProductBean.DataBean.ResellerBean.ProdIndexBean> list) {
        this.mContext = context;
        this.prodIndexBeans = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the layout params come from the parent
        // while RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FirstProductBean.DataBean.ResellerBean.ProdIndexBean prodIndexBean = prodIndexBeans.get(position);
        holder.textView[0].setText(prodIndexBean.getBase().getCname());
        holder.textView[1].setText("¥" + prodIndexBean.getPrice());
        // The picture field can hold several comma-separated names and only the first is used,
        // e.g. "a.jpg,b.jpg" gives host + "roos_api/pic/a.jpg". A value made only of spaces counts
        // as empty and selects a fixed default picture path.
        String url = "";
        if (prodIndexBean.getBase().getPic().replaceAll(" ", "").length() == 0) {
            url = Core.getHost() + "roos_api/pic/MaxContactMC6/MaxContactMC6.jpg";
        } else {
            url = Core.getHost() + "roos_api/pic/" + prodIndexBean.getBase().getPic().split(",")[0];
        }
        Glide.with(mContext).load(url).into(holder.vNiceImageView);
        // Each bind replaces the click listener, so a recycled card reports the bean it shows now,
        // not the one it showed first.
        holder.ll_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickProductItem != null) {
                    onClickProductItem.onClickProductItem(prodIndexBean);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // Null data counts as zero items.
        return prodIndexBeans == null ? 0 : prodIndexBeans.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView[] textView;
        NiceImageView vNiceImageView;
        LinearLayout ll_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = new TextView[]{
                    itemView.findViewById(R.id.tv_product_name),
                    itemView.findViewById(R.id.tv_product_ptice)
            };
            vNiceImageView = itemView.findViewById(R.id.iv_product);
            ll_layout = itemView.findViewById(R.id.ll_layout);
        }
    }

    public interface OnClickProductItem {
        public void onClickProductItem(FirstProductBean.DataBean.ResellerBean.ProdIndexBean productBean);
    }

}
