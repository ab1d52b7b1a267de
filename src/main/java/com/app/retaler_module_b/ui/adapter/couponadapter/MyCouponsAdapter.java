/*
 * Renders a list of coupon cards whose styling depends on selectType, which is held together with
 * the data list. notifyData replaces both, while addData keeps the current selectType. getView
 * first sets the label by whether the coupon is a platform coupon, then restyles the card by
 * selectType: 0 shows a usable card whose action area forwards taps to OnMyCoupons, 1 and 2 show
 * grey cards with different action text, and any other value hides the count and action area. A
 * tap on the rule text expands or collapses the description and swaps the arrow icon.
 */
package com.app.retaler_module_b.ui.adapter.couponadapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.retaler_module_b.ui.module.MyCouponesBean;
import com.app.retalier_module_b.R;

import java.util.List;

public class MyCouponsAdapter extends BaseAdapter {

    private Context mContext;
    private List<MyCouponesBean.DataBeanX.DataBean> dataBeans;

    public OnMyCoupons onMyCoupons;

    /**
     * Values 0, 1 and 2 each get their own styling in getView; any other value falls into the grey
     * style with the action area hidden.
     */
    private int selectType = 0;

    public MyCouponsAdapter(Context context, List<MyCouponesBean.DataBeanX.DataBean> dataBeans,int selectType){
        this.mContext = context;
        this.dataBeans = dataBeans;
        this.selectType = selectType;
    }

    public void setOnMyCoupons(OnMyCoupons onMyCoupons) {
        this.onMyCoupons = onMyCoupons;
    }

    /**
     * The state is set before the refill so the following notify redraws every row in the new
     * style.
     */
    public void notifyData(List<MyCouponesBean.DataBeanX.DataBean> dataBeans, int selectType){
        this.selectType = selectType;
        if (this.dataBeans != null){
            this.dataBeans.clear();
            this.dataBeans.remove(this.dataBeans);
            this.dataBeans.addAll(dataBeans);
        }else {
            this.dataBeans = dataBeans;
        }
        notifyDataSetChanged();
    }

    /**
     * Appended rows are drawn with the selectType already held.
     */
    public void addData(List<MyCouponesBean.DataBeanX.DataBean> dataBeans){
        if (this.dataBeans != null){
            this.dataBeans.addAll(dataBeans);
        }else {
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        if (convertView == null){
            convertView = View.inflate(mContext, R.layout.item_coupon_my, null);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the first row shows vView; the else branch is needed because a recycled view may
        // have been row 0.
        if (position == 0){
            holder.vView.setVisibility(View.VISIBLE);
        }else {
            holder.vView.setVisibility(View.GONE);
        }

        final MyCouponesBean.DataBeanX.DataBean dataBean = dataBeans.get(position);

        // E.g. tv 10 and min_tv 100 show "10元" and "满100元可用".
        holder.textView[0].setText(dataBean.getTv() + "元");
        holder.textView[1].setText("满" + dataBean.getMin_tv() + "元可用");

        // Any is_platform other than 0 takes the second branch, which hides the reseller name so a
        // recycled view does not keep one from an earlier row.
        if (dataBean.getIs_platform() == 0){

            //0 商家  1 平台
            holder.textView[2].setText("商家券");
            holder.textView[2].setBackground(mContext.getDrawable(R.drawable.shape_red_big));

            holder.textView[8].setVisibility(View.VISIBLE);
            holder.textView[8].setText(dataBean.getReseller_name());
        }else {
            //0 商家  1 平台
            holder.textView[2].setText("平台券");
            holder.textView[2].setBackground(mContext.getDrawable(R.drawable.shape_yellow_big));

            holder.textView[8].setVisibility(View.GONE);
        }

        // Taps reach the listener only in state 0, passing the bean and its is_platform value;
        // each bind replaces the listener the view held for its previous row.
        holder.linearLayouts[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMyCoupons != null && selectType == 0) {
                    onMyCoupons.onMyCoupons(dataBean,dataBean.getIs_platform());
                }
            }
        });
        holder.textView[3].setText(dataBean.getCname());
        // Keeps the text before the first space and turns dashes into dots, so "YYYY-MM-DD hh:mm"
        // becomes "YYYY.MM.DD", giving "start-end"; both dates must be non-null.
        holder.textView[4].setText(dataBean.getStart_dt().split(" ")[0].replaceAll("-",".") + "-" +
                dataBean.getEnd_dt().split(" ")[0].replaceAll("-","."));
        holder.textView[6].setText(dataBean.getInfo());

        // State 0 uses yellow backgrounds, shows the count and sets the action text and its dark
        // colour.
        if (selectType == 0){
            holder.linearLayouts[2].setVisibility(View.VISIBLE);

            //设置背景
            holder.linearLayouts[0].setBackground(mContext.getDrawable(R.mipmap.ico_coupon_yellow));
            holder.linearLayouts[1].setBackground(mContext.getDrawable(R.drawable.shape_yellow_right));

            holder.textView[7].setVisibility(View.VISIBLE);
            holder.textView[7].setText("" + dataBean.getNum());


            holder.textView[9].setText("去使用");
            holder.textView[9].setTextColor(ContextCompat.getColor(mContext,R.color.color_272A2B));

        }else {
            holder.linearLayouts[2].setVisibility(View.GONE);
            //设置背景
            holder.linearLayouts[0].setBackground(mContext.getDrawable(R.mipmap.ico_coupon_gray));
            holder.linearLayouts[1].setBackground(mContext.getDrawable(R.drawable.shape_white_right));
            // This overrides the label background chosen by the is_platform branch, so it must run
            // after that branch.
            holder.textView[2].setBackground(mContext.getDrawable(R.drawable.shape_gray_big));

            // The count is hidden first, and only states 1 and 2 show it again along with the
            // action area.
            holder.textView[7].setVisibility(View.GONE);

            if (selectType == 1 || selectType == 2){
                holder.textView[7].setText("" + dataBean.getNum());
                holder.textView[7].setVisibility(View.VISIBLE);

                holder.linearLayouts[2].setVisibility(View.VISIBLE);
                holder.textView[9].setTextColor(ContextCompat.getColor(mContext,R.color.color_B5B5B5));
                holder.linearLayouts[1].setBackground(mContext.getDrawable(R.drawable.shape_gray_right));

                // States 1 and 2 share the grey styling and differ only in this action text.
                if (selectType == 1){
                    holder.textView[9].setText("已使用");
                }else if (selectType == 2){
                    holder.textView[9].setText("已过期");
                }

            }

        }

        // The toggle reads the description's current visibility rather than any stored flag, and
        // getView never resets it, so a reused view keeps whatever state it last had.
        holder.textView[5].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (holder.textView[6].getVisibility() == View.GONE){
                    holder.textView[6].setVisibility(View.VISIBLE);

                    // setCompoundDrawables draws using the drawable's own bounds, so they are set
                    // to its minimum size first; without this the icon would have no size.
                    Drawable arrow = mContext.getResources().getDrawable(R.mipmap.ico_up);
                    arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
                    holder.textView[5].setCompoundDrawables(null, null, arrow, null);

                }else {
                    holder.textView[6].setVisibility(View.GONE);

                    Drawable arrow = mContext.getResources().getDrawable(R.mipmap.ico_down);
                    arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
                    holder.textView[5].setCompoundDrawables(null, null, arrow, null);
                }

            }
        });

        return convertView;
    }

    /**
     * The textView indexes 0 to 9 follow the order of the ids here, and linearLayouts 0 to 2 are
     * the left area and the two action areas, as used in getView.
     */
    class ViewHolder{

        TextView[] textView;
        LinearLayout[] linearLayouts;
        View vView;

        ViewHolder(View view){
            textView = new TextView[]{
                    view.findViewById(R.id.tv_price),
                    view.findViewById(R.id.tv_introduce),
                    view.findViewById(R.id.tv_name_title),
                    view.findViewById(R.id.tv_name),
                    view.findViewById(R.id.tv_time),
                    view.findViewById(R.id.tv_rule),
                    view.findViewById(R.id.tv_rule_introduce),
                    view.findViewById(R.id.tv_show_name),
                    view.findViewById(R.id.tv_business),
                    view.findViewById(R.id.tv_btnuse)

            };

            linearLayouts = new LinearLayout[]{
                    view.findViewById(R.id.ll_left),
                    view.findViewById(R.id.ll_to_use),
                    view.findViewById(R.id.ll_to_use2)
            };

            vView = view.findViewById(R.id.v_view);

        }
    }

    /**
     * Called with the tapped coupon and its is_platform value, in state 0 only.
     */
    public interface OnMyCoupons {
        void onMyCoupons(MyCouponesBean.DataBeanX.DataBean dataBean, int type);
    }

}
