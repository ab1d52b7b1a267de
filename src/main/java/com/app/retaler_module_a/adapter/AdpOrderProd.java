/*
 * Feeds a recycler list of order rows built from three kinds of entry: a shop header with the
 * order status, a product line with optional order totals, and a row of action buttons. Each entry
 * reports its own view type through IDataType, which picks the layout and holder to create.
 * Binding then casts the entry to the matching bean and fills the views. Holders are reused, so
 * each bind resets the state it controls before applying the entry's values. Taps on product lines
 * and buttons go to the single onClickType listener set on the adapter, which must be registered
 * before any click arrives.
 */
package com.app.retaler_module_a.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.retaler_module_a.R;
import com.app.retaler_module_a.bean.order.OrderProdA;
import com.app.retaler_module_a.bean.order.OrderProdB;
import com.app.retaler_module_a.bean.order.OrderProdC;
import com.app.retaler_module_a.ui.weights.xRecyclerView;
import com.app.retalier_core.app.Core;
import com.bumptech.glide.Glide;

import java.util.List;

public class AdpOrderProd extends xRecyclerView.xAdapter<AdpOrderProd.BaseViewHolder> {
    /**
     * View-type codes; IDataType.type() of each entry must return one of these for a holder to be
     * created.
     */
    private int SHOP_DATAITEMA = 1;
    private int SHOP_DATAITEMB = 2;
    private int SHOP_DATAITEMC = 3;

    /**
     * Used both to inflate row layouts and to resolve status colors in ViewHolder1.
     */
    private Context mContext;
    /**
     * Held by reference rather than copied, so the caller's later edits to this list are what
     * count, type and bind calls read.
     */
    private List<IDataType> mListDatas;
    /**
     * Receives every click from all holders; assigned only through setOnClickType.
     */
    private onClickType onClickType;

    public AdpOrderProd(Context context, List<IDataType> listDatas) {
        this.mContext = context;
        this.mListDatas = listDatas;
    }

    @Override
    public BaseViewHolder onCreatexViewHolder(ViewGroup parent, int viewType) {
        // Maps the code from getxItemViewType to a holder: 1 gives ViewHolder1 on
        // listitem_order_prod_b, 2 gives ViewHolder2 on listitem_order_prod_a, and 3 gives
        // ViewHolder3 on listitem_order_prod_c. Any other code yields null.
        return viewType == SHOP_DATAITEMA ? onCreateViewHolder1(parent) :
                viewType == SHOP_DATAITEMB ? onCreateViewHolder2(parent) :
                        viewType == SHOP_DATAITEMC ? onCreateViewHolder3(parent) : null;
    }

    @Override
    public void onBindxViewHolder(BaseViewHolder holder, int position) {
        // Passes the raw entry to the holder, whose override casts it to the bean type that
        // matches its view type.
        holder.FillView(mListDatas.get(position), this);
    }

    @Override
    public int getxItemCount() {
        return mListDatas.size();
    }

    @Override
    protected int getxItemViewType(int position) {
        // The type comes from the entry itself, so an entry whose type() is 2 is always bound by
        // ViewHolder2 and must be an OrderProdB.
        return mListDatas.get(position).type();
    }

    /**
     * Common base so one adapter type can hold all three holders; FillView is the hook each
     * subclass overrides.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void FillView(IDataType datas, AdpOrderProd adp) {

        }
    }


    private BaseViewHolder onCreateViewHolder1(ViewGroup parent) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_order_prod_b, parent, false);
        return new ViewHolder1(view);
    }

    private BaseViewHolder onCreateViewHolder2(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_order_prod_a, parent, false);
        return new ViewHolder2(view);
    }

    private BaseViewHolder onCreateViewHolder3(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_order_prod_c, parent, false);
        return new ViewHolder3(view);
    }

    /*商铺标题*/
    class ViewHolder1 extends BaseViewHolder {
        private AppCompatTextView tvShopName;  //商铺名称
        private AppCompatTextView tvItemSt;  //状态
        private AppCompatImageView ivItemSt; //状态图标

        /**
         * Looks up the three status views once, so each bind only updates them.
         */
        public ViewHolder1(@NonNull View itemView) {
            super(itemView);
            tvShopName = itemView.findViewById(R.id.tv_shopname);
            tvItemSt = itemView.findViewById(R.id.tv_item_st);
            ivItemSt = itemView.findViewById(R.id.iv_item_st_icon);
        }

        @Override
        public void FillView(IDataType datas, AdpOrderProd adp) {
            super.FillView(datas, adp);
            OrderProdA orderProdA = (OrderProdA) datas;
            tvShopName.setText(orderProdA.getReseller_name());
            tvItemSt.setTextColor(mContext.getColor(R.color.colorAccent)); // holders are reused: red only where set below
            // Status 0 is split by is_pay: 1 shows the paid text and 0 the awaiting-payment text,
            // while other statuses ignore is_pay. For example, st 2 shows the cancelled text in
            // statr_color_a, and st 4 hides the text and shows the status icon instead.
            if (orderProdA.getSt() == 0 && orderProdA.getIs_pay() == 1) {
                tvItemSt.setText("已支付");
                ivItemSt.setVisibility(View.GONE);
                tvItemSt.setVisibility(View.VISIBLE);
            } else if (orderProdA.getSt() == 0 && orderProdA.getIs_pay() == 0) {
                tvItemSt.setText("等待付款");
                ivItemSt.setVisibility(View.GONE);
                tvItemSt.setVisibility(View.VISIBLE);
            } else if (orderProdA.getSt() == 1) {
                tvItemSt.setText("已确认订单");
                ivItemSt.setVisibility(View.GONE);
                tvItemSt.setVisibility(View.VISIBLE);
            } else if (orderProdA.getSt() == 2) {
                tvItemSt.setText("已取消");
                tvItemSt.setTextColor(mContext.getColor(R.color.statr_color_a));
                ivItemSt.setVisibility(View.GONE);
                tvItemSt.setVisibility(View.VISIBLE);
            } else if (orderProdA.getSt() == 3) {
                tvItemSt.setText("已发货");
                ivItemSt.setVisibility(View.GONE);
                tvItemSt.setVisibility(View.VISIBLE);
            } else if (orderProdA.getSt() == 4) {
                tvItemSt.setText("已收货");
                tvItemSt.setVisibility(View.GONE);
                ivItemSt.setVisibility(View.VISIBLE);
            } else if (orderProdA.getSt() == 5) {
                tvItemSt.setText("退货中...");
                tvItemSt.setTextColor(mContext.getColor(R.color.statr_color_a));
                ivItemSt.setVisibility(View.GONE);
                tvItemSt.setVisibility(View.VISIBLE);
            } else if (orderProdA.getSt() == 6) {
                tvItemSt.setText("已取消退货");
                ivItemSt.setVisibility(View.GONE);
                tvItemSt.setVisibility(View.VISIBLE);
            } else if (orderProdA.getSt() == 7) {
                tvItemSt.setText("已允许退货");
                ivItemSt.setVisibility(View.GONE);  //允许退货
                tvItemSt.setVisibility(View.VISIBLE);
            } else if (orderProdA.getSt() == 8) {
                tvItemSt.setText("已拒绝退货");
                ivItemSt.setVisibility(View.GONE);
                tvItemSt.setTextColor(mContext.getColor(R.color.statr_color_a));
                tvItemSt.setVisibility(View.VISIBLE);
            } else if (orderProdA.getSt() == 9) {
                // Last status handled; a status outside 0 to 9, or st 0 with another is_pay, sets
                // no text or visibility, so the row keeps what the holder showed for its previous
                // entry.
                tvItemSt.setText("已完成退货");
                ivItemSt.setVisibility(View.GONE);
                tvItemSt.setVisibility(View.VISIBLE);
            }
        }
    }



    /**
     * Product line: picture, name, unit price and quantity, plus an order total block shown only
     * on entries flagged with isShowSum.
     */
    class ViewHolder2 extends BaseViewHolder {
        private AppCompatImageView ivProdPic;  //产品图片
        private AppCompatTextView tvProdName;  //产品名
        private AppCompatTextView tvProdPrice; //产品单价
        private AppCompatTextView tvProdNum;   //产品数量
        /**
         * Shows the order's total item count; toggled together with laySum.
         */
        private AppCompatTextView tvOrderProdTotleNum;
        private AppCompatTextView tvOrderProdSummoney; //产品总价
        /**
         * Whole product area, used as the tap target for opening product details.
         */
        private RelativeLayout layProdItem;

        /**
         * Container of the order total price row.
         */
        private LinearLayout laySum;

        public ViewHolder2(@NonNull View itemView) {
            super(itemView);
            tvProdName = itemView.findViewById(R.id.tv_order_prod_name);
            tvProdNum = itemView.findViewById(R.id.tv_order_prod_num);
            tvProdPrice = itemView.findViewById(R.id.tv_order_prod_price);
            tvOrderProdTotleNum = itemView.findViewById(R.id.tv_order_prod_total_num);
            tvOrderProdSummoney = itemView.findViewById(R.id.tv_order_prod_total_price);
            ivProdPic = itemView.findViewById(R.id.order_prod_pic);
            laySum = itemView.findViewById(R.id.lay_sum);
            layProdItem = itemView.findViewById(R.id.lay_proditem);
        }

        @Override
        public void FillView(IDataType datas, AdpOrderProd adp) {
            // Does not call the empty base FillView; the cast assumes the entry reported type 2.
            OrderProdB orderProdB = (OrderProdB) datas;
            // pic may hold several comma-separated names, and only the first is loaded, appended
            // to the host and the shop_api/pic/ path. For example, "a.jpg,b.jpg" loads host +
            // "shop_api/pic/a.jpg".
            if (!TextUtils.isEmpty(orderProdB.getPic().trim())) {
                Glide.with(mContext).load(Core.getHost() + "shop_api/pic/" + orderProdB.getPic().split(",")[0]).into(ivProdPic);
            }
            tvProdName.setText(orderProdB.getProd_name());
            // The price gets a yuan sign prefix and the quantity an x prefix, so a real_price
            // printing as 12.5 and num 2 show as ¥12.5 and x2.
            tvProdPrice.setText("¥" + orderProdB.getReal_price());
            tvProdNum.setText("x" + orderProdB.getNum());

            // Both branches set visibility, so a reused holder does not keep the totals of an
            // earlier row.
            if (orderProdB.isShowSum()) {
                tvOrderProdSummoney.setText("¥" + orderProdB.getSummoney());
                // The count is wrapped in 共 and 件, e.g. sumnum 3 gives 共3件.
                tvOrderProdTotleNum.setText("共" + orderProdB.getSumnum() + "件");
                tvOrderProdTotleNum.setVisibility(View.VISIBLE);
                laySum.setVisibility(View.VISIBLE);
            } else {
                laySum.setVisibility(View.GONE);
                tvOrderProdTotleNum.setVisibility(View.GONE);
            }

            //商品详情 item 点击事件
            layProdItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is replaced on every bind so it captures this entry's id; the
                    // onClickType field is read at click time, not at bind time.
                    onClickType.onItemClick(orderProdB.getId());
                }
            });
        }
    }



    /**
     * Action bar for one order: shows only the buttons that fit the order's status and reports
     * taps as numeric action codes.
     */
    class ViewHolder3 extends BaseViewHolder {
        private Button btnCancelOrder;     //取消订单
        private Button btnGoPay;           //去付款
        private Button btnBuyAgain;        //再次购买
        private Button btnCancelReturns;   //取消退货
        private Button btnConfirmGet;      //确认收货
        private Button btnRequestReturns;  //申请退货
        private Button btnRemindShip;      //提醒发货

        public ViewHolder3(@NonNull View itemView) {
            super(itemView);
            btnBuyAgain = itemView.findViewById(R.id.btn_buy_again);
            btnCancelOrder = itemView.findViewById(R.id.btn_cancel_order);
            btnGoPay = itemView.findViewById(R.id.btn_go_pay);
            btnCancelReturns = itemView.findViewById(R.id.btn_cancel_returns);
            btnConfirmGet = itemView.findViewById(R.id.btn_confirm_get);
            btnRequestReturns = itemView.findViewById(R.id.btn_request_returns);
            btnRemindShip = itemView.findViewById(R.id.btn_remind_ship);
        }

        /**
         * Hides every button; FillView calls it first so a reused holder starts with none visible.
         */
        private void showOrHide() {
            btnBuyAgain.setVisibility(View.GONE);
            btnCancelOrder.setVisibility(View.GONE);
            btnGoPay.setVisibility(View.GONE);
            btnCancelReturns.setVisibility(View.GONE);
            btnConfirmGet.setVisibility(View.GONE);
            btnRequestReturns.setVisibility(View.GONE);
            btnRemindShip.setVisibility(View.GONE);
        }

        @Override
        public void FillView(IDataType datas, AdpOrderProd adp) {
            super.FillView(datas, adp);
            showOrHide();
            OrderProdC orderProdC = (OrderProdC) datas;
            // Status to buttons: st 0 paid shows cancel; st 0 unpaid shows pay and cancel; 1 shows
            // remind shipping; 3 shows confirm receipt; 4 shows request return and buy again; 5
            // shows cancel return. Statuses 2 and 6 to 9 show no button.
            if (orderProdC.getSt() == 0 && orderProdC.getIs_pay() == 1) {
                btnCancelOrder.setVisibility(View.VISIBLE);
            } else if (orderProdC.getSt() == 0 && orderProdC.getIs_pay() == 0) {
                btnGoPay.setVisibility(View.VISIBLE);
                btnCancelOrder.setVisibility(View.VISIBLE);
            } else if (orderProdC.getSt() == 1) {
                btnRemindShip.setVisibility(View.VISIBLE);
            } else if (orderProdC.getSt() == 2) {

            } else if (orderProdC.getSt() == 3) {
                btnConfirmGet.setVisibility(View.VISIBLE);
            } else if (orderProdC.getSt() == 4) {
                btnRequestReturns.setVisibility(View.VISIBLE);
                btnBuyAgain.setVisibility(View.VISIBLE);
            } else if (orderProdC.getSt() == 5) {
                btnCancelReturns.setVisibility(View.VISIBLE);
            } else if (orderProdC.getSt() == 6) {

            } else if (orderProdC.getSt() == 7) {

            } else if (orderProdC.getSt() == 8) {

            } else if (orderProdC.getSt() == 9) {

            }

            // Every listener passes a fixed action code with the order id and summoney: 1 cancel,
            // 2 pay, 3 buy again, 4 cancel return, 5 confirm receipt, 6 request return, 7 remind
            // shipping. Listeners are set on hidden buttons too, but a view set to GONE cannot be
            // tapped.
            btnCancelOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickType.onClickType(1, orderProdC.getId(), orderProdC.getSummoney());
                }
            });
            btnGoPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickType.onClickType(2, orderProdC.getId(), orderProdC.getSummoney());
                }
            });
            btnBuyAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickType.onClickType(3, orderProdC.getId(), orderProdC.getSummoney());
                }
            });
            btnCancelReturns.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickType.onClickType(4, orderProdC.getId(), orderProdC.getSummoney());
                }
            });
            btnConfirmGet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickType.onClickType(5, orderProdC.getId(), orderProdC.getSummoney());
                }
            });
            btnRequestReturns.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickType.onClickType(6, orderProdC.getId(), orderProdC.getSummoney());
                }
            });
            btnRemindShip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickType.onClickType(7, orderProdC.getId(), orderProdC.getSummoney());
                }
            });
        }
    }

    /**
     * Implemented by the order beans; type() must return 1, 2 or 3 and match the bean class, since
     * binding casts by type.
     */
    public interface IDataType {
        public int type();
    }

    /**
     * Must be called before the user can tap a row, because every click handler calls this
     * listener directly.
     */
    public void setOnClickType(AdpOrderProd.onClickType onClickType) {
        this.onClickType = onClickType;
    }

    public interface onClickType {
        /**
         * type is the action code from ViewHolder3's buttons; summoney is the order total as an
         * int.
         */
        public void onClickType(int type, String id, int summoney);
        /**
         * Called from product lines with the product id.
         */
        public void onItemClick(String prodId);
    }
}
