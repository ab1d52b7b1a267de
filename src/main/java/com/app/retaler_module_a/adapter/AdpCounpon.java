/*
 * Lists the coupons that can be applied to an order and reports a tap on a coupon back to the
 * caller. Each row shows the amount, the minimum spend, a platform or merchant label, the name,
 * the validity dates and hidden details. The checked icon mirrors the bean's isChecked flag.
 * Tapping the detail row toggles the details directly on the view. Tapping the coupon row passes
 * the adapter position to the onClickType listener set through setOnSelect.
 */
package com.app.retaler_module_a.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.retaler_module_a.R;
import com.app.retaler_module_a.bean.OrderUserCouponBean;

import java.util.List;

public class AdpCounpon extends RecyclerView.Adapter<AdpCounpon.Viewholder> {
    private List<OrderUserCouponBean> OrderUserCouponBeanList;
    private Context mContext;

    public AdpCounpon(Context mContext, List<OrderUserCouponBean> OrderUserCouponBeanList) {
        this.OrderUserCouponBeanList = OrderUserCouponBeanList;
        this.mContext = mContext;
    }

    /**
     * 创建“条目View”
     *
     * @param parent：ViewHolder所在的“容器View”对象
     * @param viewType：条目类型，可以根据自定义设置多种样式的Item。
     * @return
     */
    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.listitem_detail_coupon, parent, false);
        return new Viewholder(view);
    }

    /**
     * 用于把“数据--View”绑定在一起，其中position标识的当前Item在列表中所在的“位置”
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(Viewholder holder, int position) {
        // Amount text with the 元 unit appended.
        holder.tvPrice.setText(OrderUserCouponBeanList.get(position).getTv() + "元");
        holder.tvIntroduce.setText("满" + OrderUserCouponBeanList.get(position).getMin_tv() + "元可用");
        // Only is_platform == 1 counts as a platform coupon; any other value shows the merchant
        // label.
        holder.tvNameType.setText(OrderUserCouponBeanList.get(position).getIs_platform() == 1 ? "平台券" : "商家券");
        holder.tvName.setText(OrderUserCouponBeanList.get(position).getCname());
        // Keeps only the text before the first space of each timestamp, so "D T" shows as "D";
        // both values must be non-null.
        holder.tvTime.setText(OrderUserCouponBeanList.get(position).getStart_dt().split(" ")[0]
                + "——" + OrderUserCouponBeanList.get(position).getEnd_dt().split(" ")[0]);
        holder.tvInfo.setText(OrderUserCouponBeanList.get(position).getInfo());
        // Selection state comes only from the bean, so the list must be refreshed after isChecked
        // changes.
        if (OrderUserCouponBeanList.get(position).isChecked()) {
            holder.ivChecked.setImageResource(R.drawable.icon_selected_cart);
        } else {
            holder.ivChecked.setImageResource(R.drawable.icon_select);
        }
        //详情的显示隐藏
        holder.layDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanded or collapsed state is held on the view only, not stored in the bean,
                // and binding does not reset it.
                if (holder.tvInfo.getVisibility() == View.VISIBLE) {
                    holder.tvInfo.setVisibility(View.GONE);
                } else {
                    holder.tvInfo.setVisibility(View.VISIBLE);
                }
            }
        });
        //使用优惠券
        holder.layCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnSelect must have been called before a tap; the position is the one captured
                // at bind time.
                clickType.Select(position);
            }
        });
    }


    /**
     * Receiver for coupon taps; null until setOnSelect is called.
     */
    private onClickType clickType;

    public void setOnSelect(onClickType clickType) {
        this.clickType = clickType;
    }

    /**
     * Single callback receiving the adapter position of the tapped coupon.
     */
    public interface onClickType {
        void Select(int position);
    }

    /**
     * 告诉列表，总共需要显示几条数据
     *
     * @return
     */
    @Override
    public int getItemCount() {
        // Row count is taken directly from the list passed in.
        return OrderUserCouponBeanList.size();
    }


    /**
     * 自定义ViewHolder类（相当于本项目中的“数据何View”）
     */
    public class Viewholder extends RecyclerView.ViewHolder {
        private AppCompatTextView tvPrice;//价格
        private AppCompatTextView tvIntroduce;//简介
        private AppCompatTextView tvNameType;//券类型
        private AppCompatTextView tvName;//优惠券名字
        private AppCompatTextView tvTime;//有效期
        private AppCompatTextView tvInfo;//详情
        private LinearLayout layDetail;//是否展开详情
        private AppCompatImageView ivChecked;//选中
        private LinearLayout layCoupon;//使用优惠券


        /**
         * tvName maps to tv_name_title and layDetail to lay_showdetail, so the ids differ from the
         * field names.
         */
        public Viewholder(View itemView) {
            super(itemView);
            this.tvPrice = itemView.findViewById(R.id.tv_price);
            this.tvIntroduce = itemView.findViewById(R.id.tv_introduce);
            this.tvNameType = itemView.findViewById(R.id.tv_name_type);
            this.tvName = itemView.findViewById(R.id.tv_name_title);
            this.tvTime = itemView.findViewById(R.id.tv_time);
            this.tvInfo = itemView.findViewById(R.id.tv_info);
            this.layDetail = itemView.findViewById(R.id.lay_showdetail);
            this.ivChecked = itemView.findViewById(R.id.iv_checked);
            this.layCoupon = itemView.findViewById(R.id.lay_coupon);

        }
    }


}
