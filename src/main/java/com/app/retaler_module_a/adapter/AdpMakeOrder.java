/*
 * Lists one card per order being placed, showing the seller, prices, freight, memo and a nested
 * row per product, and lets the user pick a coupon on cards whose order type is empty. The held
 * MakeOrderBean list is the shared state: binding and coupon picks rewrite real_price,
 * coupon_price, coupon_id and the default coupon fields in place. Each change of coupon is
 * reported to the selectConpon listener, first as a clear with an empty coupon id and 0, then as
 * the new choice. setOnSelectCoupon must therefore be called before any row with a default coupon
 * binds and before a coupon is picked.
 */
package com.app.retaler_module_a.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.retaler_module_a.R;
import com.app.retaler_module_a.bean.MakeOrderBean;
import com.app.retaler_module_a.bean.OrderUserCouponBean;
import com.app.retaler_module_a.bean.ProdDetailBean;
import com.app.retaler_module_a.ui.weights.PopWindowCounponOption;
import com.app.retalier_core.app.Core;
import com.bumptech.glide.Glide;

import java.util.List;

public class AdpMakeOrder extends RecyclerView.Adapter<AdpMakeOrder.Viewholder> {
    private List<MakeOrderBean> makeOrderBeanList;
    private Context mContext;
    /**
     * Set by setOnSelectCoupon. It gets the order id, the coupon id and a whole-number amount each
     * time a row's coupon changes.
     */
    private selectConpon selectConpon;

    public AdpMakeOrder(Context context, List<MakeOrderBean> list) {
        this.makeOrderBeanList = list;
        this.mContext = context;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_orderdetail, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(Viewholder holder, final int position) {
        holder.tvName.setText(makeOrderBeanList.get(position).getReseller_name());
        holder.tvSummoney.setText("¥" + makeOrderBeanList.get(position).getOld_price());
        holder.tvExpressmoney.setText("¥" + makeOrderBeanList.get(position).getFare());//运费
        holder.tvRealMoney.setText("¥" + makeOrderBeanList.get(position).getReal_price());
        // When is_emorder is 1, the memo row shows sp_memo and each product row below shows its
        // urgent tag. Any other value hides both.
        if (makeOrderBeanList.get(position).getIs_emorder() == 1) {//备注
            holder.layExt.setVisibility(View.VISIBLE);
            holder.tvExt.setText(makeOrderBeanList.get(position).getSp_memo());
        } else
            holder.layExt.setVisibility(View.GONE);

        // A non-empty order_type fixes the discount: "platform" shows coupon_price, any other type
        // shows -0.00, and the coupon row opens no picker. Only an empty order_type makes the row
        // clickable.
        String order_type = makeOrderBeanList.get(position).getOrder_type();//优惠类型
        if (!TextUtils.isEmpty(order_type)) {
            holder.layCoupon.setOnClickListener(null); // a recycled holder may still hold another row's picker
            if ("platform".equals(order_type)) {
                int coupon_price = makeOrderBeanList.get(position).getCoupon_price();
                holder.tvDiscountMoney.setText("-" + coupon_price);//优惠金额
            } else {//商铺优惠券
                holder.tvDiscountMoney.setText("-0.00");

            }
        } else {//选择平台优惠券
            // The click handler reads and writes the bean through the position captured at bind
            // time. It updates this holder's views directly instead of rebinding.
            holder.layCoupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup gets the order id and the current coupon id. Its item listener is
                    // attached after the popup is shown, and a null bean is handled as clearing
                    // the coupon.
                    PopWindowCounponOption popWindowCounponOption = new PopWindowCounponOption(mContext,
                            makeOrderBeanList.get(position).getId(), makeOrderBeanList.get(position).getCoupon_id());
                    popWindowCounponOption.showAsDropDown(holder.layCoupon);
                    popWindowCounponOption.setOnItemClickListener(new PopWindowCounponOption.OnItemClickListener() {
                        @Override
                        public void setOnItemClick(View v, OrderUserCouponBean bean) {
                            if (bean == null) {
                                holder.tvDiscountMoney.setText("-0.00");//优惠金额
                                holder.tvCounpon.setText("");//选择优惠券
                                makeOrderBeanList.get(position).setCoupon_id(null);
                                // Clearing adds the old coupon_price back, so real_price 90 with
                                // coupon_price 10 becomes 100. The listener is then told the order
                                // has no coupon.
                                makeOrderBeanList.get(position).setReal_price(makeOrderBeanList.get(position).getReal_price() + makeOrderBeanList.get(position).getCoupon_price());
                                holder.tvRealMoney.setText("¥" + makeOrderBeanList.get(position).getReal_price());//实付金额
                                selectConpon.couponOption(makeOrderBeanList.get(position).getId(), "", 0);
                                makeOrderBeanList.get(position).setDefault_coupon_id(""); // the next bind must not put the default back
                                makeOrderBeanList.get(position).setDefault_coupon_price(0);
                            } else {
                                // A coupon already recorded is undone before the new one is
                                // applied, so two picks never stack. With real_price 90 after a 10
                                // coupon, picking one worth 15 gives 90 + 10 = 100, then 100 - 15
                                // = 85.
                                if (!TextUtils.isEmpty(makeOrderBeanList.get(position).getCoupon_id())) {
                                    makeOrderBeanList.get(position).setReal_price(makeOrderBeanList.get(position).getReal_price() + makeOrderBeanList.get(position).getCoupon_price());
                                    selectConpon.couponOption(makeOrderBeanList.get(position).getId(), "", 0);
                                }
                                // Platform coupons carry their amount in t_money, and the (int)
                                // cast drops any fraction; other coupons carry their amount in tv.
                                // In both cases the same amount is subtracted, stored as
                                // coupon_price, sent to the listener and shown.
                                if (bean.getIs_platform() == 1) {
                                    holder.tvDiscountMoney.setText("-" + bean.getT_money());//优惠金额
                                    makeOrderBeanList.get(position).setReal_price(makeOrderBeanList.get(position).getReal_price() - (int) bean.getT_money());
                                    makeOrderBeanList.get(position).setCoupon_price((int) bean.getT_money());

                                    selectConpon.couponOption(makeOrderBeanList.get(position).getId(), bean.getId(), (int) bean.getT_money());

                                    holder.tvCounpon.setText("已优惠" + (int) bean.getT_money() + "元");//选择优惠券
                                } else {
                                    holder.tvDiscountMoney.setText("-" + bean.getTv());//优惠金额

                                    makeOrderBeanList.get(position).setReal_price(makeOrderBeanList.get(position).getReal_price() - bean.getTv());
                                    makeOrderBeanList.get(position).setCoupon_price(bean.getTv());

                                    selectConpon.couponOption(makeOrderBeanList.get(position).getId(), bean.getId(), bean.getTv());
                                    holder.tvCounpon.setText("已优惠" + bean.getTv() + "元");//选择优惠券
                                }
                                // The chosen coupon id is stored after the amount is applied. As
                                // in the clear branch, the default fields are zeroed so that a
                                // later bind keeps this choice.
                                makeOrderBeanList.get(position).setCoupon_id(bean.getId());
                                holder.tvRealMoney.setText("¥" + makeOrderBeanList.get(position).getReal_price());//实付金额
                                makeOrderBeanList.get(position).setDefault_coupon_id("");
                                makeOrderBeanList.get(position).setDefault_coupon_price(0);
                            }
                        }
                    });
                }
            });
        }
        // A default coupon is applied on every bind while default_coupon_price is above 0. A
        // recorded coupon is added back first, so rebinding does not subtract twice: real_price
        // 100 with coupon 10 and default 10 goes to 110, then back to 100. Picking or clearing in
        // the popup zeroes the default, which stops this.
        if (makeOrderBeanList.get(position).getDefault_coupon_price() > 0.0f) {
            if (!TextUtils.isEmpty(makeOrderBeanList.get(position).getCoupon_id())) {
                makeOrderBeanList.get(position).setReal_price(makeOrderBeanList.get(position).getReal_price() + makeOrderBeanList.get(position).getCoupon_price());
                selectConpon.couponOption(makeOrderBeanList.get(position).getId(), "", 0);
            }
            holder.tvDiscountMoney.setText("-" + (int) makeOrderBeanList.get(position).getDefault_coupon_price());
            makeOrderBeanList.get(position).setCoupon_id(makeOrderBeanList.get(position).getDefault_coupon_id());
            makeOrderBeanList.get(position).setReal_price(makeOrderBeanList.get(position).getReal_price() - (int) makeOrderBeanList.get(position).getDefault_coupon_price());
            makeOrderBeanList.get(position).setCoupon_price((int) makeOrderBeanList.get(position).getDefault_coupon_price());
            holder.tvCounpon.setText("已优惠" + (int) makeOrderBeanList.get(position).getDefault_coupon_price() + "元");//选择优惠券
            holder.tvRealMoney.setText("¥" + makeOrderBeanList.get(position).getReal_price());//实付金额

            selectConpon.couponOption(makeOrderBeanList.get(position).getId(), makeOrderBeanList.get(position).getDefault_coupon_id(), (int) makeOrderBeanList.get(position).getDefault_coupon_price());

        }
        // prod_detail must not be null, and neither may any product's pic. Product rows are
        // rebuilt on each bind, and sum adds up their num values for tvProdNum.
        List<ProdDetailBean> prod_detail = makeOrderBeanList.get(position).getProd_detail();
        int i = 0;
        int sum = 0;
        // a recycled holder still holds the rows of its previous item
        holder.layGoods.removeAllViews();
        for (i = 0; i < prod_detail.size(); i++) {
            // The row is inflated with no parent and only then added to layGoods, so the layout_
            // attributes on the root of listitem_makeorder are not applied.
            View linearLayout = LayoutInflater.from(mContext).inflate(R.layout.listitem_makeorder, null, false);
            AppCompatTextView goodsname = linearLayout.findViewById(R.id.tv_goodsname);
            AppCompatTextView money = linearLayout.findViewById(R.id.tv_prod_money);
            AppCompatTextView sumnum = linearLayout.findViewById(R.id.tv_prod_num);
            AppCompatTextView prodUrgent = linearLayout.findViewById(R.id.tv_urgent);
            goodsname.setText(prod_detail.get(i).getProd_name() );
            money.setText("¥" + prod_detail.get(i).getOld_price() );
            sumnum.setText("x" + prod_detail.get(i).getNum() );
            if (makeOrderBeanList.get(position).getIs_emorder() == 1)
                prodUrgent.setVisibility(View.VISIBLE);
            else
                prodUrgent.setVisibility(View.GONE);

            // Any exception from reading num is swallowed, and that product then adds nothing to
            // the total.
            try {
                sum += prod_detail.get(i).getNum();
            } catch (Exception e) {
            }

            // Only the first comma-separated name in pic is loaded, from the host's api/pic/ path.
            // A blank pic leaves the image view as it was inflated.
            if (!TextUtils.isEmpty(prod_detail.get(i).getPic().trim())) {
                Glide.with(mContext).load(Core.getHost() + "api/pic/" + prod_detail.get(i).getPic().split(",")[0]).into((AppCompatImageView) linearLayout.findViewById(R.id.iv_prod_pic));
            }
            holder.layGoods.addView(linearLayout);
        }
        holder.tvProdNum.setText(sum + "");
    }

    @Override
    public int getItemCount() {
        return makeOrderBeanList.size();
    }

    public void setOnSelectCoupon(selectConpon selectConpon) {
        this.selectConpon = selectConpon;
    }

    /**
     * Views of one order card. layGoods receives the product rows, and layCoupon is the click
     * target for the coupon picker.
     */
    public class Viewholder extends RecyclerView.ViewHolder {

        private AppCompatTextView tvName;
        private AppCompatTextView tvSummoney;
        private AppCompatTextView tvExpressmoney;
        private AppCompatTextView tvDiscountMoney;
        private AppCompatTextView tvRealMoney;
        private AppCompatTextView tvSumnum;
        private AppCompatTextView tvCounpon;
        private LinearLayout layGoods;
        private RelativeLayout layCoupon;
        private AppCompatImageView ivGoods;
        private AppCompatTextView tvExt;
        private AppCompatTextView tvProdNum;
        private RelativeLayout layExt;

        public Viewholder(View view) {
            super(view);
            this.tvName = view.findViewById(R.id.tv_name);
            this.tvSummoney = view.findViewById(R.id.tv_summoney);
            this.tvExpressmoney = view.findViewById(R.id.tv_expressmoney);
            this.tvDiscountMoney = view.findViewById(R.id.tv_discountmoney);
            this.tvRealMoney = view.findViewById(R.id.tv_realmoney);
            this.tvSumnum = view.findViewById(R.id.tv_sumnum);
            this.tvCounpon = view.findViewById(R.id.tv_coupon);
            this.layGoods = view.findViewById(R.id.lay_goods);
            this.ivGoods = view.findViewById(R.id.iv_prod_pic);
            this.layCoupon = view.findViewById(R.id.lay_coupon);
            this.tvExt = view.findViewById(R.id.tv_ext);
            this.tvProdNum = view.findViewById(R.id.tv_prod_sum);
            this.layExt = view.findViewById(R.id.lay_ext);
        }
    }

    /**
     * Receives the order id (spno), the coupon id and the amount. An empty coupon id with 0 marks
     * the order's coupon as removed.
     */
    public interface selectConpon {
        void couponOption(String spno, String couponno, int money);
    }
}
