/*
 * Binds each MakeOrderBean in an order list to one card showing its reseller, original price,
 * fare, discount, coupon name, paid total and order type, plus a memo row for emergency orders.
 * onCreateViewHolder inflates the card, Viewholder looks up its views once, and onBindViewHolder
 * fills them from the bean at that position. For every ProdDetailBean it also builds a nested
 * product row inside layGoods. The summed product quantities go into tvRealsum. The list is kept
 * by reference, so getItemCount reports whatever the caller's list holds at that moment.
 */
package com.app.retaler_module_a.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.retaler_module_a.R;
import com.app.retaler_module_a.bean.MakeOrderBean;
import com.app.retaler_module_a.bean.ProdDetailBean;
import com.app.retalier_core.app.Core;
import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 订单详情
 */
public class AdpOrderDetail extends RecyclerView.Adapter<AdpOrderDetail.Viewholder> {
    /**
     * Used for every layout inflation and as the Glide context for product pictures.
     */
    private Context mContext;
    private List<MakeOrderBean> makeOrderBeanList;

    public AdpOrderDetail(Context context, List<MakeOrderBean> makeOrderBeans) {
        this.makeOrderBeanList = makeOrderBeans;
        this.mContext = context;
    }

    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the parent's layout params apply, while the RecyclerView itself
        // attaches the card.
        View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_realorderdetail, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, int position) {
        holder.tvName.setText(makeOrderBeanList.get(position).getReseller_name());
        holder.tvRealPrice.setText("¥" + makeOrderBeanList.get(position).getOld_price());
        holder.tvExpressmoney.setText("¥" + makeOrderBeanList.get(position).getFare());
        // Only an is_emorder of exactly 1 counts as emergency; 0 or any other value is normal.
        // Both branches set layExt's visibility because a recycled holder keeps the previous
        // order's state.
        if (makeOrderBeanList.get(position).getIs_emorder() == 1) {
            holder.layExt.setVisibility(View.VISIBLE);
            holder.tvExt.setText(makeOrderBeanList.get(position).getSp_memo());
            holder.tvOrderType.setText("紧急订单");
        } else {
            holder.layExt.setVisibility(View.GONE);
            holder.tvOrderType.setText("普通订单");
        }
        // The discount is cast to double and formatted with "0.00", which always gives two
        // decimals, e.g. 12.5 -> "-12.50". If anything throws, the row shows "-0.00".
        try {
            Double discount=(double) makeOrderBeanList.get(position).getCoupon_price();
            DecimalFormat df = new DecimalFormat("0.00");
            holder.tvDiscountMoney.setText("-"+df.format(discount));

        }catch (Exception e){
            holder.tvDiscountMoney.setText("-0.00");

        }
        holder.tvSummoney.setText("¥" + makeOrderBeanList.get(position).getReal_price());
        // With one or more coupon entries, every pass parses entry 0 as a JSON object and shows
        // its "cname" field; a parse exception shows "无", as does an empty list.
        if (makeOrderBeanList.get(position).getCoupon_detail().size() > 0) {
            for (int i = 0; i < makeOrderBeanList.get(position).getCoupon_detail().size(); i++) {
                try {
                    JSONObject result = JSON.parseObject(makeOrderBeanList.get(position).getCoupon_detail().get(0));
                    holder.tvCounpon.setText(result.getString("cname"));
                }catch (Exception e){
                    holder.tvCounpon.setText("无");
                }
            }
        } else {
            holder.tvCounpon.setText("无");
        }
        // Each product line inflates its own layout and is appended to the emptied layGoods.
        List<ProdDetailBean> prodDetailBeanList = makeOrderBeanList.get(position).getProd_detail();
        // Running total of product quantities, e.g. rows with num 2 and 3 end as "x5".
        int realnum = 0;
        holder.layGoods.removeAllViews(); // a recycled holder still holds the rows of its previous order
        for (int i = 0; i < prodDetailBeanList.size(); i++) {
            //循环添加商品
            View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_makeorder, null, false);
            AppCompatTextView tvGoodsName = view.findViewById(R.id.tv_goodsname);
            AppCompatTextView tvGoodsPrice = view.findViewById(R.id.tv_prod_money);
            AppCompatTextView tvGoodsNum = view.findViewById(R.id.tv_prod_num);
            AppCompatImageView imageView = view.findViewById(R.id.iv_prod_pic);
            tvGoodsName.setText(prodDetailBeanList.get(i).getProd_name());
            tvGoodsPrice.setText("¥" + prodDetailBeanList.get(i).getOld_price());
            tvGoodsNum.setText("x" + prodDetailBeanList.get(i).getNum());
            realnum = realnum + prodDetailBeanList.get(i).getNum();
            // getPic() must not be null, since trim() is called on it; a blank value skips the
            // load and leaves the image view as inflated.
            if (!TextUtils.isEmpty(prodDetailBeanList.get(i).getPic().trim())) {
                String pic = prodDetailBeanList.get(i).getPic();
                if (!pic.equals("") && pic != null) {
                    // pic may list several comma-separated names and only the first is used, e.g.
                    // "a.jpg,b.jpg" loads Core.getHost() + "api/pic/a.jpg".
                    pic = pic.split(",")[0];
                }
                Glide.with(mContext).load(Core.getHost() + "api/pic/" + pic).into(imageView);
            }
            holder.layGoods.addView(view);
        }
        // Set once after the loop, so an order with no products shows "x0".
        holder.tvRealsum.setText("x" + realnum);
    }

    @Override
    public int getItemCount() {
        // Reads the list's current size on every call, so changes to the caller's list show after
        // the adapter is notified.
        return makeOrderBeanList.size();
    }

    /**
     * Holds the card's views so onBindViewHolder does not repeat findViewById on every bind; the
     * product rows are looked up per row instead.
     */
    public class Viewholder extends RecyclerView.ViewHolder {
        private AppCompatTextView tvRealPrice, tvExpressmoney, tvCounpon, tvDiscountMoney, tvName, tvSummoney, tvRealsum, tvOrderType, tvExt;
        private RelativeLayout layOrderType, layExt;
        private LinearLayout layGoods;

        public Viewholder(@NonNull View itemView) {
            super(itemView);
            tvRealPrice = itemView.findViewById(R.id.tv_realsumprice);
            tvExpressmoney = itemView.findViewById(R.id.tv_expressmoney);
            tvDiscountMoney = itemView.findViewById(R.id.tv_discountmoney);
            tvCounpon = itemView.findViewById(R.id.tv_coupon);
            tvName = itemView.findViewById(R.id.tv_name);
            layGoods = itemView.findViewById(R.id.lay_goods);
            tvSummoney = itemView.findViewById(R.id.tv_summoney);
            tvRealsum = itemView.findViewById(R.id.tv_realsum);
            layExt = itemView.findViewById(R.id.lay_ext);
            layOrderType = itemView.findViewById(R.id.lay_ordertype);
            tvOrderType = itemView.findViewById(R.id.tv_ordertype);
            tvExt = itemView.findViewById(R.id.tv_ext);

        }
    }

}
