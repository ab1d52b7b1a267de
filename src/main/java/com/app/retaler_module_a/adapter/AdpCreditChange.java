/*
 * Shows a list of credit changes in a RecyclerView, one row per bean, inflating each row from
 * listitem_creditchange and filling its text views from the bean at that position. The list passed
 * to the constructor is held as is, not copied, so a caller that changes it must notify the
 * adapter.
 */
package com.app.retaler_module_a.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.retaler_module_a.R;
import com.app.retaler_module_a.bean.CreditChangeBean;

import java.util.List;

public class AdpCreditChange extends RecyclerView.Adapter<AdpCreditChange.Viewholder> {

    private Context mContext;
    private List<CreditChangeBean> mDataBean;

    public AdpCreditChange(Context context, List<CreditChangeBean> mBean) {
        this.mContext = context;
        this.mDataBean = mBean;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_creditchange, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(Viewholder holder, int position) {
        // info is "price,orderno"
        String[] inf = mDataBean.get(position).getInfo().split(",");
        // Each part is checked against the array length, so an info value without a comma fills
        // only the price. For example, "8,N12" sets price 8 and order number N12.
        if (inf.length >= 1)
            holder.tvPrice.setText(inf[0]);
        if (inf.length >= 2)
            holder.tvOrderno.setText(inf[1]);
        holder.tvDate.setText(mDataBean.get(position).getPt());
        // Change_v is turned into text by string concatenation, so a number shows in its default
        // Java form.
        holder.tvTotalPrice.setText(mDataBean.get(position).getChange_v() + "");
    }

    @Override
    public int getItemCount() {
        return mDataBean.size();
    }

    /**
     * Holds the row's text views, which are looked up once when the row is inflated.
     */
    public class Viewholder extends RecyclerView.ViewHolder {
        private AppCompatTextView tvOrderno;
        private AppCompatTextView tvPrice;
        private AppCompatTextView tvPriceName;
        private AppCompatTextView tvDate;
        private AppCompatTextView tvTotalPrice;

        public Viewholder(View view) {
            super(view);
            tvOrderno = view.findViewById(R.id.tv_orderno);
            tvTotalPrice = view.findViewById(R.id.tv_total_price);
            tvDate = view.findViewById(R.id.tv_date);
            tvPrice = view.findViewById(R.id.tv_price);
            tvPriceName = view.findViewById(R.id.tv_price_name);

        }
    }
}
