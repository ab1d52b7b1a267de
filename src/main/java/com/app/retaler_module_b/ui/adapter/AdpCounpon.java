/*
 * Lists the coupons that can be used on a product in a RecyclerView. Each row shows the amount,
 * the minimum spend, the name, the validity range and a rule text that a tap on the detail area
 * shows or hides.
 */
package com.app.retaler_module_b.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.retaler_module_b.ui.module.ProddetailCanCouponBean;
import com.app.retalier_module_b.R;

import java.util.List;

/**
 * 优惠券适配器
 */
public class AdpCounpon extends RecyclerView.Adapter<AdpCounpon.Viewholder> {

    private List<ProddetailCanCouponBean.DataBean> arrBeans;
    private Context mContext;

    public AdpCounpon(Context mContext, List<ProddetailCanCouponBean.DataBean> arrBeans) {
        this.arrBeans = arrBeans;
        this.mContext = mContext;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(mContext).inflate(R.layout.listitem_detail_coupon, parent, false);


        return new Viewholder(itemView);
    }

    @Override
    public void onBindViewHolder(final Viewholder holder, int position) {

        // Amount and minimum spend come from tv and min_tv with the currency unit appended, so a
        // min_tv of 100 reads "满100元可用".
        holder.tvPrice.setText(arrBeans.get(position).getTv() + "元");

        holder.tvIntroduce.setText("满" + arrBeans.get(position).getMin_tv() + "元可用");

        holder.tvName.setText(arrBeans.get(position).getCname());

        // Only the part of each timestamp before the first space is kept, so a start_dt of "A
        // 10:00:00" and an end_dt of "B 23:59:59" give "A——B".
        holder.tvTime.setText(arrBeans.get(position).getStart_dt().split(" ")[0] + "——" + arrBeans.get(position).getEnd_dt().split(" ")[0]);

        // The rule text toggles between shown and hidden. This state lives only in the view's
        // visibility, so each bind starts it hidden.
        holder.tvInfo.setVisibility(View.GONE);
        // The listener reads the holder, not the position, so it always toggles the rule text of
        // the row that the holder currently shows.
        holder.layDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(holder.tvInfo.getVisibility()== View.VISIBLE){
                    holder.tvInfo.setVisibility(View.GONE);
                }else {
                    holder.tvInfo.setVisibility(View.VISIBLE);
                }

            }
        });
        holder.tvInfo.setText(arrBeans.get(position).getInfo());
    }

    @Override
    public int getItemCount() {

        // Unlike the other adapters there is no null check here, so the list given to the
        // constructor must not be null.
        return arrBeans.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {

        //价格
        private AppCompatTextView tvPrice;

        //使用条件
        private AppCompatTextView tvIntroduce;

        //优惠券类型
        private AppCompatTextView tvNameType;

        //优惠券名字
        private AppCompatTextView tvName;

        //过期时间
        private AppCompatTextView tvTime;

        //使用规则
        private AppCompatTextView tvInfo;

        //查看使用规则
        private LinearLayout layDetail;

        //可领取优惠券布局
        private LinearLayout layCoupon;

        public Viewholder(View view) {

            super(view);

            tvPrice = view.findViewById(R.id.tv_price);

            tvIntroduce = view.findViewById(R.id.tv_introduce);

            tvNameType = view.findViewById(R.id.tv_name_type);

            tvName = view.findViewById(R.id.tv_name_title);

            tvTime = view.findViewById(R.id.tv_time);

            tvInfo = view.findViewById(R.id.tv_info);

            layDetail = view.findViewById(R.id.lay_showdetail);

            layCoupon = view.findViewById(R.id.lay_coupon);

        }
    }


}
