/*
 * Shows per-reseller credit rows with the reseller name, the value v, the maximum limit and a
 * derived remainder. Tapping a row opens the credit change screen through ARouter. The reseller id
 * is passed with the limit and v as strings.
 */
package com.app.retaler_module_a.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.retaler_module_a.R;
import com.app.retaler_module_a.bean.CreditBean;

import java.util.List;

public class AdpCredit extends RecyclerView.Adapter<AdpCredit.Viewholder> {
    private List<CreditBean> mData;
    private Context mContext;

    public AdpCredit(Context mContext, List<CreditBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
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
                .inflate(R.layout.listitem_credit, parent, false);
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
        holder.tvRetailername.setText(mData.get(position).getReseller_name());
        // Concatenating with "" turns the int into display text.
        holder.tvMoney.setText("" + mData.get(position).getV());
        // max_v minus v, clamped at 0: max 1000 and v 300 gives 700, while v 1200 gives 0.
        int balance = mData.get(position).getMax_v() - mData.get(position).getV() <= 0 ? 0 : mData.get(position).getMax_v() - mData.get(position).getV();
        // The clamped difference is displayed after the 已使用 label.
        holder.tvPrice.setText("总额度：" + mData.get(position).getMax_v() + "       已使用：" + balance);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Numbers are passed as strings, so the target screen must parse them back.
                ARouter.getInstance().build("/moudulea/creditChangeActivity")
                        .withString("reseller_id", mData.get(position).getReseller_id())
                        .withString("reseller_max", mData.get(position).getMax_v()+"")
                        .withString("reseller_use", mData.get(position).getV()+"")
                        .navigation();
            }
        });

    }

    /**
     * 告诉列表，总共需要显示几条数据
     *
     * @return
     */
    @Override
    public int getItemCount() {
        // Count follows mData, so changes to that list need a notify call.
        return mData.size();
    }


    /**
     * 自定义ViewHolder类（相当于本项目中的“数据何View”）
     */
    public class Viewholder extends RecyclerView.ViewHolder {
        private AppCompatTextView tvRetailername;//名字
        private AppCompatTextView tvMoney;//金额
        private AppCompatTextView tvPrice;//总额度，已使用


        /**
         * Resolves the three text views once per holder.
         */
        public Viewholder(View itemView) {
            super(itemView);
            this.tvRetailername = itemView.findViewById(R.id.tv_retailername);
            this.tvMoney = itemView.findViewById(R.id.tv_money);
            this.tvPrice = itemView.findViewById(R.id.tv_price);
        }
    }


}
