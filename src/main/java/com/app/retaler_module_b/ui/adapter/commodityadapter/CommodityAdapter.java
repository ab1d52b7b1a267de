/*
 * Shows a product list in a RecyclerView, one row per item, with either a picture or a second code
 * column depending on a mode flag, plus a stock badge, a price and a per-row quantity picker. A
 * list of quantities, one per item and starting at 1, is kept in step with the item list by the
 * constructor, notifyData and addData, and the bind code reads and writes it by position. Row taps
 * and cart taps go to an optional OnClickCommodity listener. The shipping and order-tool labels
 * open dialogs or route to the order screen on their own.
 */
package com.app.retaler_module_b.ui.adapter.commodityadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.retaler_module_b.ui.dialog.ExpressDlg;
import com.app.retaler_module_b.ui.dialog.OutOfStockSumbitDlg;
import com.app.retaler_module_b.ui.module.CommodityBean;
import com.app.retalier_core.app.Core;
import com.app.retalier_module_b.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class CommodityAdapter extends RecyclerView.Adapter<CommodityAdapter.ViewHodler> {

    private Context mContext;
    /**
     * The list is held by reference, not copied, so notifyData and addData change the list the
     * caller passed in.
     */
    private List<CommodityBean.DataBeanX.DataBean> dataBeans;
    public OnClickCommodity onClickCommodity;
    /**
     * Holds the quantity chosen on each row and is index-aligned with dataBeans. Each entry starts
     * at 1, and the minus button never takes it below 1.
     */
    private List<Integer> selectNum;
    /**
     * Display mode set by notifyImage. With 0 the picture and the first badge and code pair are
     * shown; any other value hides them and shows the second pair.
     */
    private int type = 0;

    public void setOnClickCommodity(OnClickCommodity onClickCommodity) {
        this.onClickCommodity = onClickCommodity;
    }

    public CommodityAdapter(Context context, List<CommodityBean.DataBeanX.DataBean> listBeans) {
        this.mContext = context;
        this.dataBeans = listBeans;
        selectNum = new ArrayList<>();
        // The null check gives an empty quantity list for a null item list instead of failing.
        // With 3 items this yields [1, 1, 1].
        for (int i = 0; dataBeans != null && i < dataBeans.size(); i++) {
            selectNum.add(1);
        }
    }

    /**
     * Replaces the shown items by refilling the held list in place, or by adopting the new one
     * when none is held. Every quantity is reset to 1, so earlier choices are lost.
     */
    public void notifyData(List<CommodityBean.DataBeanX.DataBean> listBeans) {
        if (dataBeans != null) {
            dataBeans.clear();
            dataBeans.remove(dataBeans);
            dataBeans.addAll(listBeans);
        } else {
            dataBeans = listBeans;
        }
        // The quantity list is rebuilt from the final list size so that positions in selectNum
        // match positions in dataBeans.
        selectNum = new ArrayList<>();
        for (int i = 0; i < dataBeans.size(); i++) {
            selectNum.add(1);
        }
        notifyDataSetChanged();
    }

    /**
     * Switches the display mode for all rows and rebinds them; chosen quantities are kept.
     */
    public void notifyImage(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    /**
     * Appends a page of items and one quantity of 1 for each, so both lists keep equal length.
     * With 5 held and 3 added, both end at 8.
     */
    public void addData(List<CommodityBean.DataBeanX.DataBean> listBeans) {
        if (dataBeans != null) {
            dataBeans.addAll(listBeans);
            for (int i = 0; i < listBeans.size(); i++) {
                selectNum.add(1);
            }
        } else {
            dataBeans = listBeans;
            selectNum = new ArrayList<>();
            for (int i = 0; i < listBeans.size(); i++) {
                selectNum.add(1);
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commodity, parent, false);
        return new ViewHodler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHodler holder, int position) {
        // A recycled holder may still show values from another item, so visibility, colours and
        // texts are set again on every bind.
        CommodityBean.DataBeanX.DataBean dataBean = dataBeans.get(position);
        if (type == 0) {
            holder.imageViews[0].setVisibility(View.VISIBLE);
            holder.textViews[1].setVisibility(View.VISIBLE);
            holder.textViews[2].setVisibility(View.VISIBLE);
            holder.textViews[3].setVisibility(View.GONE);
            holder.textViews[4].setVisibility(View.GONE);
            String url;
            // Spaces are stripped before the emptiness test, so a pic made only of blanks also
            // falls back to the default image.
            if (dataBean.getBase().getPic().replaceAll(" ", "").length() == 0) {
                url = Core.getHost() + "api/pic/MaxContactMC6/MaxContactMC6.jpg";
            } else {
                // The pic field may list several files separated by commas, and only the first is
                // shown. For example, "a.jpg,b.jpg" loads host + "api/pic/a.jpg".
                String[] urlPic = dataBean.getBase().getPic().split(",");
                url = Core.getHost() + "api/pic/" + urlPic[0];
            }
            Glide.with(mContext).load(url).into(holder.imageViews[0]);
        } else {
            holder.imageViews[0].setVisibility(View.GONE);
            holder.textViews[1].setVisibility(View.GONE);
            holder.textViews[2].setVisibility(View.GONE);
            holder.textViews[3].setVisibility(View.VISIBLE);
            holder.textViews[4].setVisibility(View.VISIBLE);
        }

        //0为终端未上架
        if (dataBean.getBase().getIs_publish() != 1) {
            // Any is_publish value other than 1 greys the name and code texts and hides the extra
            // labels, the cart icon and the quantity picker.
            holder.textViews[0].setTextColor(mContext.getColor(R.color.color_9C9C9C));
            holder.textViews[2].setTextColor(mContext.getColor(R.color.color_9C9C9C));
            holder.textViews[4].setTextColor(mContext.getColor(R.color.color_9C9C9C));
            holder.textViews[1].setBackground(mContext.getResources().getDrawable(R.drawable.shape_search_gray));
            holder.textViews[3].setBackground(mContext.getResources().getDrawable(R.drawable.shape_search_gray));
            holder.textViews[7].setVisibility(View.GONE);
            holder.textViews[8].setVisibility(View.GONE);
            holder.textViews[9].setVisibility(View.GONE);
            holder.imageViews[3].setVisibility(View.GONE);
            holder.linearLayouts[1].setVisibility(View.GONE);
        } else {
            holder.textViews[7].setVisibility(View.GONE);  //快递物流显示与隐藏
            holder.textViews[8].setVisibility(View.GONE);  //紧急下单显示与隐藏
            holder.textViews[9].setVisibility(View.GONE); //生产日期显示与隐藏
            holder.textViews[3].setVisibility(type == 0 ? View.GONE : View.VISIBLE);  //显示与隐藏
            holder.textViews[1].setVisibility(type == 0 ? View.VISIBLE : View.GONE);  //显示与隐藏
            holder.imageViews[3].setVisibility(View.GONE);   //加入购物车
            // Published items split three ways: stock of zero or less with is_empd 0, stock of
            // zero or less with is_empd 1, and positive stock.
            if (dataBean.getStock() <= 0) {
                //是否为0不能下单
                if (dataBean.getIs_empd() == 0) {
                    // With is_empd 0 the row is greyed, both badges show the no-stock text and the
                    // quantity picker is hidden, so nothing can be ordered from the row.
                    holder.textViews[0].setTextColor(mContext.getColor(R.color.color_9C9C9C));
                    holder.textViews[2].setTextColor(mContext.getColor(R.color.color_9C9C9C));
                    holder.textViews[4].setTextColor(mContext.getColor(R.color.color_9C9C9C));
                    holder.textViews[5].setTextColor(mContext.getColor(R.color.color_9C9C9C));
                    holder.textViews[1].setBackground(mContext.getResources().getDrawable(R.drawable.shape_search_gray));
                    holder.textViews[3].setBackground(mContext.getResources().getDrawable(R.drawable.shape_search_gray));
                    holder.textViews[1].setText("暂无库存");
                    holder.textViews[3].setText("暂无库存");
                    holder.linearLayouts[1].setVisibility(View.GONE);
                } else if (dataBean.getIs_empd() == 1) {
                    // With is_empd 1 the row keeps normal colours and the quantity picker. What
                    // the extra labels show depends on p_stock.
                    holder.textViews[0].setTextColor(mContext.getColor(R.color.color_272A2B));
                    holder.textViews[2].setTextColor(mContext.getColor(R.color.color_272A2B));
                    holder.textViews[4].setTextColor(mContext.getColor(R.color.color_272A2B));
                    holder.textViews[5].setTextColor(mContext.getColor(R.color.main_color));
                    holder.linearLayouts[1].setVisibility(View.VISIBLE);
                    // A p_stock of zero or less keeps a grey no-stock badge and turns the
                    // order-tool label into the out-of-stock registration entry.
                    if (dataBean.getP_stock() <= 0) {
                        holder.textViews[1].setBackground(mContext.getResources().getDrawable(R.drawable.shape_search_gray));
                        holder.textViews[3].setBackground(mContext.getResources().getDrawable(R.drawable.shape_search_gray));
                        holder.textViews[1].setText("暂无库存");
                        holder.textViews[3].setText("暂无库存");
                        holder.textViews[8].setVisibility(View.VISIBLE);
                        holder.textViews[8].setText(mContext.getString(R.string.tv_outofstock_registration));
                    }
                    //可以生产上下单
                    if (dataBean.getP_stock() > 0) {
                        // A positive p_stock shows the shipping, order-tool and production-date
                        // labels, sets a green warehouse badge and gives the order-tool label the
                        // urgent-order text.
                        holder.textViews[7].setVisibility(View.VISIBLE);  //快递物流显示与隐藏
                        holder.textViews[8].setVisibility(View.VISIBLE);  //紧急下单显示与隐藏
                        holder.textViews[9].setVisibility(View.VISIBLE); //生产日期显示与隐藏
                        holder.textViews[1].setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_green2));
                        holder.textViews[3].setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_green2));
                        holder.textViews[1].setText("上海仓");
                        holder.textViews[3].setText("上海仓");
                        holder.textViews[8].setText(mContext.getString(R.string.tv_urgent_order));
                        holder.textViews[9].setText("生产日期：" + dataBean.getP_date());
                    }
                }
            } else {
                // Positive stock restores normal colours and shows the cart icon and the quantity
                // picker.
                holder.textViews[0].setTextColor(mContext.getColor(R.color.color_272A2B));
                holder.textViews[2].setTextColor(mContext.getColor(R.color.color_272A2B));
                holder.textViews[4].setTextColor(mContext.getColor(R.color.color_272A2B));
                holder.textViews[5].setTextColor(mContext.getColor(R.color.main_color));
                holder.imageViews[3].setVisibility(View.VISIBLE);   //加入购物车
                holder.linearLayouts[1].setVisibility(View.VISIBLE);
                // Stock above 10 gets the blue sufficient-stock badge, and 1 to 10 gets the pale
                // red low-stock badge. For example, 10 counts as low and 11 as sufficient.
                if (dataBean.getStock() > 10) {
                    holder.textViews[1].setBackground(mContext.getResources().getDrawable(R.drawable.shape_blue));
                    holder.textViews[3].setBackground(mContext.getResources().getDrawable(R.drawable.shape_blue));
                    holder.textViews[1].setText("库存充足");
                    holder.textViews[3].setText("库存充足");
                } else {
                    holder.textViews[1].setBackground(mContext.getResources().getDrawable(R.drawable.shape_pale_red));
                    holder.textViews[3].setBackground(mContext.getResources().getDrawable(R.drawable.shape_pale_red));
                    holder.textViews[1].setText("库存紧张");
                    holder.textViews[3].setText("库存紧张");
                }
            }
        }

        // The name line joins the base name and cname with a space. The code is written to both
        // code views so it shows in either mode.
        holder.textViews[0].setText(dataBean.getBase().getBase_name() + " " + dataBean.getBase().getCname());
        holder.textViews[2].setText(dataBean.getBase().getCode());
        holder.textViews[4].setText(dataBean.getBase().getCode());
        holder.textViews[5].setText("¥" + dataBean.getPrice());
        // Shows this row's chosen quantity, which selectNum keeps across rebinds.
        holder.textViews[6].setText(selectNum.get(position) + "");
        // The minus button lowers the stored quantity but not below 1, so 2 becomes 1 and 1 stays
        // 1. It then updates the number text directly, without a rebind.
        holder.imageViews[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = selectNum.get(position);
                if (i > 1) {
                    i--;
                    selectNum.set(position, i);
                }
                holder.textViews[6].setText(selectNum.get(position) + "");
            }
        });

        // The plus button raises the stored quantity by one, with no upper bound.
        holder.imageViews[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = selectNum.get(position);
                i++;
                selectNum.set(position, i);
                holder.textViews[6].setText(selectNum.get(position) + "");
            }
        });
        // The cart icon passes this row's current quantity and its item to the listener. Nothing
        // happens if no listener is set.
        holder.imageViews[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCommodity != null) {
                    onClickCommodity.onShoppingCart(selectNum.get(position), dataBean);
                }
            }
        });
        // Tapping the row body reports the item to the listener, if one is set.
        holder.linearLayouts[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCommodity != null) {
                    onClickCommodity.onClickCommodity(dataBean);
                }
            }
        });
        // The shipping label opens the express dialog. It is only made visible when p_stock is
        // positive.
        holder.textViews[7].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpressDlg.showDiglog(mContext);
            }
        });
        // With p_stock of zero or less, the order-tool label opens the out-of-stock dialog,
        // passing prod_id and a text of name and cname on one line with the code on the next.
        // Otherwise, for is_empd 1 items, it routes to the order screen.
        holder.textViews[8].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataBean.getP_stock() <= 0) {
                    OutOfStockSumbitDlg.showDiglog(mContext, dataBean.getBase().getBase_name() + " "
                            + dataBean.getBase().getCname() + "\n"
                            + dataBean.getBase().getCode(), dataBean.getProd_id(), new OutOfStockSumbitDlg.IClickListener() {
                        @Override
                        public void sure(int num) {

                        }
                    });
                } else if (dataBean.getIs_empd() == 1 && dataBean.getP_stock() > 0) {
                    // Sends prod_id, the chosen quantity, the production date and type 2 as extras
                    // to the makeOrderActivity route.
                    ARouter.getInstance()
                            .build("/moudulea/makeOrderActivity")
                            .withString("prod_id", dataBean.getProd_id())
                            .withInt("prod_num", selectNum.get(position))
                            .withString("prod_date", dataBean.getP_date())
                            .withInt("type", 2)
                            .navigation();
                }

            }
        });
    }

    /**
     * Callbacks are set through setOnClickCommodity. Both receive the bound item, and
     * onShoppingCart also receives the chosen quantity.
     */
    public interface OnClickCommodity {
        void onShoppingCart(int num, CommodityBean.DataBeanX.DataBean dataBean);

        void onClickCommodity(CommodityBean.DataBeanX.DataBean dataBean);
    }

    @Override
    public int getItemCount() {
        return dataBeans == null ? 0 : dataBeans.size();
    }

    /**
     * Looks up the row views once. onBindViewHolder addresses them by array index, so reordering
     * these entries changes which view each index reaches.
     */
    class ViewHodler extends RecyclerView.ViewHolder {
        TextView[] textViews;
        LinearLayout[] linearLayouts;
        ImageView[] imageViews;

        public ViewHodler(@NonNull View itemView) {
            super(itemView);
            linearLayouts = new LinearLayout[]{
                    itemView.findViewById(R.id.ll_commodity),
                    itemView.findViewById(R.id.ll_addreduce),
            };

            imageViews = new ImageView[]{
                    itemView.findViewById(R.id.iv_image),
                    itemView.findViewById(R.id.iv_reduce),
                    itemView.findViewById(R.id.iv_add),
                    itemView.findViewById(R.id.iv_shopping_cart),
            };
            // Index map: 0 name; 1 and 2 badge and code for mode 0; 3 and 4 badge and code for the
            // other mode; 5 price; 6 quantity; 7 shipping; 8 order tool; 9 production date.
            textViews = new TextView[]{
                    itemView.findViewById(R.id.tv_name),
                    itemView.findViewById(R.id.tv_is_adequate_one),
                    itemView.findViewById(R.id.tv_code_one),
                    itemView.findViewById(R.id.tv_is_adequate_two),
                    itemView.findViewById(R.id.tv_code_two),
                    itemView.findViewById(R.id.tv_price),
                    itemView.findViewById(R.id.tv_number),
                    itemView.findViewById(R.id.tv_shipping),
                    itemView.findViewById(R.id.tv_makeorder_tool),
                    itemView.findViewById(R.id.tv_produce_date),
            };
        }
    }
}
