/*
 * Binds RapidListBean.DataBean items into item_coupon_spike rows for a list view. The adapter
 * keeps the caller's list and changes it in place through notifyData and addData, and each is
 * followed by notifyDataSetChanged. getView reuses rows through a ViewHolder stored as the view's
 * tag, and it picks a gray or yellow look and an action label from is_up. Each row also has a rule
 * section that opens or closes when tv_rule is tapped.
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
import com.app.retaler_module_b.ui.module.RapidListBean;
import com.app.retalier_module_b.R;

import java.util.List;

/**
 * 功能：领券中心 - 平台优惠
 */
public class PlatformSpikeAdapter extends BaseAdapter {

    /**
     * The list is kept by reference and never copied. A null list means zero rows.
     */
    private List<RapidListBean.DataBean> dataBeans;

    public interface OnActivityAdapter{
        void onActivityAdapter(PlatformBean.DataBean bean);
    }

    public PlatformCouponsAdapter onActivityAdapter;


    public void setOnActivityAdapter(PlatformCouponsAdapter onActivityAdapter) {
        this.onActivityAdapter = onActivityAdapter;
    }

    private Context mContext;
    public PlatformSpikeAdapter(Context mContext, List<RapidListBean.DataBean> dataBeans){
        this.mContext = mContext;
        this.dataBeans = dataBeans;
    }


    /**
     * The identity check matters. If the held list is passed back in, clearing it first would
     * empty the source before addAll, so in that case the same object is simply kept.
     */
    public void notifyData(List<RapidListBean.DataBean> dataBeanList  ){
        if(dataBeans != null && dataBeans != dataBeanList){
            dataBeans.clear();
            dataBeans.addAll(dataBeanList);
        }else{
            dataBeans = dataBeanList;
        }


        notifyDataSetChanged();

    }

    /**
     * Appends to the held list, or uses dataBeanList as the row list when none is held.
     */
    public void addData(List<RapidListBean.DataBean> dataBeanList  ){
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
        // Ids are positions, so they do not stay stable across notifyData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A new row stores its ViewHolder as the tag, and a recycled row reads it back.
        if(convertView == null){
            convertView = View.inflate(mContext, R.layout.item_coupon_spike,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        RapidListBean.DataBean dataBean = dataBeans.get(position);

        viewHolder.textView[0].setText( dataBean.getPrice() + "元");
        viewHolder.textView[1].setText("满" +dataBean.getPrice() + "元可用");
        viewHolder.textView[3].setText(dataBean.getProd_name());
        viewHolder.textView[4].setText(dataBean.getProd_code());
        // Keeps the text before the first space of end_time, which is the date part of a date-time
        // value.
        viewHolder.textView[5].setText("有效期至" + dataBean.getEnd_time().split(" ")[0]);
        viewHolder.textView[9].setText(dataBean.getProd_code());



        // Both branches set the same three backgrounds, the label and textView[9]'s colour, so a
        // recycled row never keeps the other state's styling.
        if(dataBean.getIs_up() == 0){ //未上架
            viewHolder.linearLayouts[0].setBackground(mContext.getDrawable(R.mipmap.ico_coupon_gray));
            viewHolder.linearLayouts[1].setBackground(mContext.getDrawable(R.drawable.shape_gray_right));
            viewHolder.textView[2].setBackground(mContext.getDrawable(R.drawable.shape_gray_big));
            viewHolder.textView[8].setText("未开始");
            viewHolder.textView[9].setTextColor(mContext.getColor(R.color.color_8A8A8A));

        }else{ //已上架
            viewHolder.linearLayouts[0].setBackground(mContext.getDrawable(R.mipmap.ico_coupon_yellow));
            viewHolder.linearLayouts[1].setBackground(mContext.getDrawable(R.drawable.shape_yellow_right));
            viewHolder.textView[2].setBackground(mContext.getDrawable(R.drawable.shape_yellow_big));
            viewHolder.textView[8].setText("抢券");
            viewHolder.textView[9].setTextColor(mContext.getColor(R.color.main_color));
        }

        // A recycled row starts with the rule text closed, as a new row does.
        viewHolder.textView[7].setVisibility(View.GONE);
        // Sets the arrow back to match the closed rule text before this bind's listener is
        // attached.
        viewHolder.textView[6].setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ico_down, 0);
        viewHolder.textView[6].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The visibility of textView[7] is the toggle's only state. If it is gone, the
                // handler opens it with ico_up; if it is visible, it closes it with ico_down.
                if(viewHolder.textView[7].getVisibility() == View.GONE){
                    viewHolder.textView[7].setVisibility(View.VISIBLE);
                    Drawable arrow = mContext.getResources().getDrawable(R.mipmap.ico_up);
                    //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                    arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
                    viewHolder.textView[6].setCompoundDrawables( null, null, arrow,null);
                }else{
                    viewHolder.textView[7].setVisibility(View.GONE);
                    Drawable arrow = mContext.getResources().getDrawable(R.mipmap.ico_down);
                    //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                    arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
                    viewHolder.textView[6].setCompoundDrawables( null, null, arrow,null);
                }
            }
        });

        return convertView;
    }

    /**
     * getView relies on this index order. textView 0 to 9 are tv_price, tv_introduce,
     * tv_name_title, tv_name, tv_code, tv_time, tv_rule, tv_rule_introduce, tv_isuse_show and
     * tv_prod_cname. linearLayouts 0 and 1 are ll_left and ll_to_use.
     */
    class ViewHolder{

        TextView[] textView ;
        LinearLayout[] linearLayouts ;


        ViewHolder(View v){
            textView = new TextView[]{v.findViewById(R.id.tv_price),v.findViewById(R.id.tv_introduce),
                    v.findViewById(R.id.tv_name_title),v.findViewById(R.id.tv_name),v.findViewById(R.id.tv_code),
                    v.findViewById(R.id.tv_time),v.findViewById(R.id.tv_rule),
                    v.findViewById(R.id.tv_rule_introduce),v.findViewById(R.id.tv_isuse_show),
                    v.findViewById(R.id.tv_prod_cname)};

            linearLayouts = new LinearLayout[]{v.findViewById(R.id.ll_left),v.findViewById(R.id.ll_to_use)};
        }
    }
}
