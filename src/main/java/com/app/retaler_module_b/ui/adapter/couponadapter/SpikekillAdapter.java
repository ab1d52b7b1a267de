/*
 * Drives a RecyclerView of products, where each row shows a SpikeSkillBean.DataBean with a
 * quantity picker and an add button. A parallel list, selectNum, holds each row's chosen quantity
 * at the same index, starting at 1. The constructor, notifyData and addData keep it the same
 * length as dataBeans. onBindViewHolder fills the row, loads the first product picture with Glide,
 * and wires the minus and plus buttons, which keep the quantity between 1 and max_num. It also
 * wires tv_add_car, which passes the bean and its quantity to the listener set through
 * setOnClickkSpikekill.
 */
package com.app.retaler_module_b.ui.adapter.couponadapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.retaler_module_b.ui.module.SpikeSkillBean;
import com.app.retalier_core.app.Core;
import com.app.retalier_module_b.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：限时秒杀内容
 */
public class SpikekillAdapter  extends RecyclerView.Adapter<SpikekillAdapter.ViewHolder> {
    private List<SpikeSkillBean.DataBean> dataBeans;

    /**
     * Holds one quantity per row at the same index as dataBeans, and every entry starts at 1.
     */
    private List<Integer> selectNum;
    private Context mContext;

    public OnClickSpikekill onClickSpikekill;

    public void setOnClickkSpikekill(OnClickSpikekill onClickSpikekill) {
        this.onClickSpikekill = onClickSpikekill;
    }

    public interface OnClickSpikekill{
        void onClickShopping(SpikeSkillBean.DataBean dataBean, int num);
    }


    public SpikekillAdapter(Context mContext, List<SpikeSkillBean.DataBean> dataBeans ){
        this.mContext = mContext;
        this.dataBeans = dataBeans;
        selectNum = new ArrayList<>();
        // The null check is in the loop condition, so a null list gives an empty selectNum.
        for (int i = 0; dataBeans != null && i < dataBeans.size(); i++) {
            selectNum.add(1);
        }
    }

    public void notifyData(List<SpikeSkillBean.DataBean> dataBeanList){
        if(dataBeans != null){
            dataBeans.clear();
            dataBeans.addAll(dataBeanList);
        }else{
            dataBeans = dataBeanList;
        }

        // selectNum is rebuilt after the rows are replaced, so every quantity goes back to 1, with
        // one entry per row.
        selectNum = new ArrayList<>();
        for (int i = 0; i < dataBeans.size(); i++) {
            selectNum.add(1);
        }

        notifyDataSetChanged();

    }

    public void addData(List<SpikeSkillBean.DataBean> dataBeanList){
        if(dataBeans != null){
            dataBeans.addAll(dataBeanList);
            // Adding one quantity of 1 per appended bean keeps selectNum aligned with dataBeans.
            for (int i = 0; i < dataBeanList.size(); i++) {
                selectNum.add(1);
            }
        }else{
            dataBeans = dataBeanList;
            selectNum = new ArrayList<>();
            for (int i = 0; i < dataBeanList.size(); i++) {
                selectNum.add(1);
            }
        }
        notifyDataSetChanged();

    }

    @NonNull
    @Override
    public SpikekillAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spike_kill, parent, false);
        return new SpikekillAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SpikekillAdapter.ViewHolder holder,  int position) {

        SpikeSkillBean.DataBean dataBean = dataBeans.get(position);

        holder.textView[0].setText(dataBean.getProd_name());
        holder.textView[1].setText(dataBean.getProd_code());
        holder.textView[2].setText("限购" + dataBean.getMax_num() + "件");
        holder.textView[3].setText("¥ " + dataBean.getPrice());
        holder.textView[4].setText(dataBean.getProd_old_price() + "");
        // ORs the strike-through flag into the paint's existing flags, so the other flags stay set
        // and repeating this on each bind changes nothing.
        holder.textView[4].getPaint().setFlags(holder.textView[4].getPaint().getFlags() | Paint. STRIKE_THRU_TEXT_FLAG );
        holder.textView[5].setText(String.valueOf(selectNum.get(position)));

        String url;

        // Spaces are removed first, so a blank or all-space prod_pic also uses the fixed fallback
        // path. Otherwise only the first comma-separated entry is used; for example, "a.jpg,b.jpg"
        // loads Core.getHost() + "api/pic/a.jpg".
        if(dataBean.getProd_pic().replaceAll(" ","").length() == 0){
            url = Core.getHost() + "api/pic/MaxContactMC6/MaxContactMC6.jpg";
        }else{
            url = Core.getHost() + "api/pic/" + dataBean.getProd_pic().split(",")[0];
        }


        Glide.with(mContext).load(url).into(holder.imageView[2]);

        // 减
        holder.imageView[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listeners index selectNum by the position captured at bind time. At 1 or
                // less the count stays the same, and the text is refreshed either way.
                int selectNumber = selectNum.get(position);
                if(selectNumber <= 1){       //不能再减了

                }else{
                    selectNumber--;
                    selectNum.set(position,selectNumber);
                }

                holder.textView[5].setText(String.valueOf(selectNum.get(position)));
            }
        });

        // 加
        holder.imageView[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int selectNumber = selectNum.get(position);
                // At or above max_num nothing changes. With max_num 3, a tap at 3 leaves 3, and a
                // max_num of 0 or less blocks every increment because the count starts at 1.
                if(selectNumber >= dataBean.getMax_num()){       //不能再加了

                }else{
                    selectNumber++;
                    selectNum.set(position,selectNumber);
                    holder.textView[5].setText(String.valueOf(selectNum.get(position)));
                }


            }
        });

        holder.textView[6].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickSpikekill != null){
                    // Sends this bind's bean with its current quantity. Nothing happens while no
                    // listener is set.
                    onClickSpikekill.onClickShopping(dataBean,selectNum.get(position));
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list gives zero items.
        return dataBeans == null?0:dataBeans.size();
    }

    /**
     * Views are reached by index. textView 0 to 6 are tv_name, tv_code, tv_purchase_restrictions,
     * tv_price, tv_old_price, tv_number and tv_add_car. imageView 0 to 2 are iv_reduce, iv_add and
     * iv_image.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        TextView[] textView;
        ImageView[] imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            textView = new TextView[]{itemView.findViewById(R.id.tv_name),itemView.findViewById(R.id.tv_code),
            itemView.findViewById(R.id.tv_purchase_restrictions),itemView.findViewById(R.id.tv_price),
            itemView.findViewById(R.id.tv_old_price),itemView.findViewById(R.id.tv_number),
            itemView.findViewById(R.id.tv_add_car)};

            imageView = new ImageView[]{itemView.findViewById(R.id.iv_reduce),itemView.findViewById(R.id.iv_add),
            itemView.findViewById(R.id.iv_image)};

        }
    }
}
