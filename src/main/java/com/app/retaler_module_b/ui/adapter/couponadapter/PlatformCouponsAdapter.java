/*
 * Binds platform coupons, one PlatformBean.DataBean per item_coupon_common row, for a list view.
 * Each row's colours, action label and tap state come from is_up and, when is_up is nonzero, from
 * whether TimeUtil.isDateOneBigger reports the start time as not yet reached. The adapter keeps
 * the list it is given and changes it in place through notifyData and addData, and both end with
 * notifyDataSetChanged. getView reuses rows through a ViewHolder stored as the view's tag, so each
 * bind rewrites every styled property and listener. A tap on a row's ll_layout is passed to the
 * listener set with setPlatformCouponsAdapter, along with state 0, 1 or 2.
 */
package com.app.retaler_module_b.ui.adapter.couponadapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.retaler_module_b.ui.module.PlatformBean;
import com.app.retaler_module_b.util.TimeUtil;
import com.app.retalier_module_b.R;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

/**
 * 功能：领券中心 - 平台优惠
 */
public class PlatformCouponsAdapter extends BaseAdapter {

    /**
     * The list is kept by reference, not copied, so notifyData and addData change the caller's
     * list. It may be null, which getCount reports as zero rows.
     */
    private List<PlatformBean.DataBean> dataBeans;
    private Context mContext;

    /**
     * Public and nullable. Every click handler checks it for null before calling it, so rows work
     * before a listener is set.
     */
    public OnPlatformCouponsAdapter onPlatformCouponsAdapter;

    /**
     * Callback receiving the tapped coupon and its state (0 off the shelf, 1 claimable, 2 not
     * started); stored through setPlatformCouponsAdapter.
     */
    public interface OnPlatformCouponsAdapter{
        void onPlatformCouponsAdapter(PlatformBean.DataBean bean, int state);
    }

    public void setPlatformCouponsAdapter(OnPlatformCouponsAdapter onPlatformCouponsAdapter) {
        this.onPlatformCouponsAdapter = onPlatformCouponsAdapter;
    }

    public PlatformCouponsAdapter(Context mContext, List<PlatformBean.DataBean> dataBeans) {
        this.mContext = mContext;
        this.dataBeans = dataBeans;

    }

    /**
     * When a list is already held, it is cleared and refilled from dataBeanList and stays the same
     * list object. When none is held, dataBeanList itself becomes the row list.
     */
    public void notifyData(List<PlatformBean.DataBean> dataBeanList  ){
        if(dataBeans != null){
            dataBeans.clear();
            dataBeans.addAll(dataBeanList);
        }else{
            dataBeans = dataBeanList;
        }


        notifyDataSetChanged();

    }

    /**
     * Appends dataBeanList after the current rows, or uses it as the row list when none is held.
     */
    public void addData(List<PlatformBean.DataBean> dataBeanList  ){
        if(dataBeans != null){
            dataBeans.addAll(dataBeanList);
        }else{
            dataBeans = dataBeanList;
        }
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return dataBeans == null?0:dataBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return dataBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are only positions, so a row's id changes when notifyData replaces the rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A new row stores its ViewHolder as the view tag, and a recycled row reads it back, which
        // avoids repeating the findViewById lookups.
        if(convertView == null){
            convertView = View.inflate(mContext, R.layout.item_coupon_common,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Only the first row shows v_view. The else branch hides it again when a view that once
        // showed row 0 is reused.
        if(position == 0){
            viewHolder.vView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.vView.setVisibility(View.GONE);
        }

        PlatformBean.DataBean dataBean = dataBeans.get(position);

        viewHolder.textView[0].setText( dataBean.getTv() + "元");
        viewHolder.textView[1].setText("满" +dataBean.getMin_tv() + "元可用");
        viewHolder.textView[3].setText(dataBean.getCname());
        // split(" ")[0] keeps the text before the first space, so a yyyy-MM-dd HH:mm:ss value
        // shows only its yyyy-MM-dd part, and the two parts are joined as start-end.
        viewHolder.textView[4].setText(dataBean.getStart_dt().split(" ")[0] + "-"
        + dataBean.getEnd_dt().split(" ")[0]);
        viewHolder.textView[6].setText(dataBean.getInfo());
        viewHolder.textView[7].setText(dataBean.getProd_cname());
        viewHolder.textView[8].setText(dataBean.getProd_code());


        // Every branch below sets the same backgrounds, text colours, label, start-time visibility
        // and ll_layout listener, so nothing carries over from a recycled view's last row. This
        // also undoes the colour that the rule toggle gives textView[7].
        if(dataBean.getIs_up() == 0){
            viewHolder.linearLayouts[0].setBackground(mContext.getDrawable(R.mipmap.ico_coupon_gray));
            viewHolder.linearLayouts[1].setBackground(mContext.getDrawable(R.drawable.shape_gray_right));
            viewHolder.textView[2].setBackground(mContext.getDrawable(R.drawable.shape_gray_big));
            viewHolder.textView[7].setTextColor(mContext.getColor(R.color.color_8A8A8A));
            viewHolder.textView[8].setTextColor(mContext.getColor(R.color.color_8A8A8A));
            viewHolder.textView[9].setText("领取");
            viewHolder.textView[10].setVisibility(View.GONE);

            viewHolder.linearLayouts[2].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures this bind's dataBean, and the next bind of the view
                    // replaces the listener, so a tap reports the coupon now shown.
                    if (onPlatformCouponsAdapter != null) onPlatformCouponsAdapter.onPlatformCouponsAdapter(dataBean, 0);
                }
            });

        }else{  //已上架

            //判断是否开始
            if(TimeUtil.isDateOneBigger(dataBean.getStart_dt())){ //未开始
                viewHolder.linearLayouts[0].setBackground(mContext.getDrawable(R.mipmap.ico_coupon_gray));
                viewHolder.linearLayouts[1].setBackground(mContext.getDrawable(R.drawable.shape_gray_right));
                viewHolder.textView[2].setBackground(mContext.getDrawable(R.drawable.shape_gray_big));
                viewHolder.textView[7].setTextColor(mContext.getColor(R.color.color_8A8A8A));
                viewHolder.textView[8].setTextColor(mContext.getColor(R.color.color_8A8A8A));
                viewHolder.textView[9].setText("未开始");
                viewHolder.textView[10].setVisibility(View.VISIBLE);


                try {
                   // The pattern has to match the start_dt text. The label uses java.util.Date
                   // getters, where getMonth is zero-based, hence the +1. Hours, minutes and
                   // seconds of 9 or less get a leading zero, so 7 h 5 min 30 s prints as
                   // 07:05:30.
                   Date date = TimeUtil.stringToDate(dataBean.getStart_dt(),"yyyy-MM-dd HH:mm:ss");
                    viewHolder.textView[10].setText("秒杀 | " + (date.getMonth() + 1) + "月" + date.getDate() + "日" + " " +
                            (date.getHours() > 9?date.getHours():"0" + date.getHours()) + ":" +
                            (date.getMinutes() > 9?date.getMinutes():"0" + date.getMinutes()) + ":"
                            + (date.getSeconds() > 9?date.getSeconds():"0" + date.getSeconds()) );
                } catch (ParseException e) {
                    // A ParseException is only printed, and the label text is not set on that
                    // path.
                    e.printStackTrace();
                }

                viewHolder.linearLayouts[2].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onPlatformCouponsAdapter != null) onPlatformCouponsAdapter.onPlatformCouponsAdapter(dataBean, 2);
                    }
                });

            }else{  //已开始
                viewHolder.linearLayouts[0].setBackground(mContext.getDrawable(R.mipmap.ico_coupon_yellow));
                viewHolder.linearLayouts[1].setBackground(mContext.getDrawable(R.drawable.shape_yellow_right));
                viewHolder.textView[2].setBackground(mContext.getDrawable(R.drawable.shape_yellow_big));
                viewHolder.textView[7].setTextColor(mContext.getColor(R.color.main_color));
                viewHolder.textView[8].setTextColor(mContext.getColor(R.color.main_color));
                viewHolder.textView[9].setText("领取");
                viewHolder.textView[10].setVisibility(View.GONE);

                viewHolder.linearLayouts[2].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onPlatformCouponsAdapter != null) onPlatformCouponsAdapter.onPlatformCouponsAdapter(dataBean, 1);
                    }
                });
            }
        }

        // A recycled row starts with the rule text closed, as a new row does.
        viewHolder.textView[6].setVisibility(View.GONE);
        // Sets the arrow back to ico_down with intrinsic bounds, matching the closed rule text,
        // before this bind's toggle listener is attached.
        viewHolder.textView[5].setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ico_down, 0);
        viewHolder.textView[5].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The visibility of textView[6] is the toggle's only state. If it is gone, the
                // handler opens it and shows ico_up; otherwise it closes it and shows ico_down.
                if(viewHolder.textView[6].getVisibility() == View.GONE){
                    viewHolder.textView[6].setVisibility(View.VISIBLE);
                    Drawable arrow = mContext.getResources().getDrawable(R.mipmap.ico_up);
                    //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                    arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
                    viewHolder.textView[5].setCompoundDrawables( null, null, arrow,null);

                    // Opening also changes the product-name colour to main_color. Closing leaves
                    // that colour, and the next bind resets it in its branch.
                    viewHolder.textView[7].setTextColor(mContext.getColor(R.color.main_color));
                }else{
                    viewHolder.textView[6].setVisibility(View.GONE);
                    Drawable arrow = mContext.getResources().getDrawable(R.mipmap.ico_down);
                    //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                    arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
                    viewHolder.textView[5].setCompoundDrawables( null, null, arrow,null);
                }
            }
        });

        return convertView;
    }

    /**
     * getView reaches views by array index, so this order must be kept. textView 0 to 10 are
     * tv_price, tv_introduce, tv_name_title, tv_name, tv_time, tv_rule, tv_rule_introduce,
     * tv_prod_cname, tv_prod_code, tv_operation and tv_start_time. linearLayouts 0 to 2 are
     * ll_left, ll_to_use and ll_layout.
     */
    class ViewHolder{

        TextView[] textView ;
        LinearLayout[] linearLayouts ;
        View vView;


        ViewHolder(View v){
            textView = new TextView[]{v.findViewById(R.id.tv_price),v.findViewById(R.id.tv_introduce),
                    v.findViewById(R.id.tv_name_title),v.findViewById(R.id.tv_name),v.findViewById(R.id.tv_time),
                    v.findViewById(R.id.tv_rule),v.findViewById(R.id.tv_rule_introduce),
                    v.findViewById(R.id.tv_prod_cname),v.findViewById(R.id.tv_prod_code),
                    v.findViewById(R.id.tv_operation),v.findViewById(R.id.tv_start_time)};

            linearLayouts = new LinearLayout[]{v.findViewById(R.id.ll_left),v.findViewById(R.id.ll_to_use),
                    v.findViewById(R.id.ll_layout)};

            vView = v.findViewById(R.id.v_view);


        }
    }
}
