/*
 * Shows a RecyclerView list of suit offers, each row with name, info, price, a quantity counter
 * and a nested product list, and reports the chosen quantity when the cart icon is tapped.
 * Alongside dataBeans the adapter keeps a parallel selectNum list holding one quantity per row;
 * the constructor, notifyData and addData each rebuild or extend it so indexes stay aligned, with
 * each new entry starting at 1. onBindViewHolder reads both lists by position, and the minus and
 * plus icons change selectNum in place and redraw only the counter text.
 */
package com.app.retaler_module_b.ui.adapter.couponadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.retaler_module_b.ui.module.ExgratiaSuitBean;
import com.app.retaler_module_b.ui.mview.NoListView;
import com.app.retalier_module_b.R;

import java.util.ArrayList;
import java.util.List;

public class ExgratiaSuitAdapter extends RecyclerView.Adapter<ExgratiaSuitAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The caller's list is held as given, so notifyData and addData change that same list object
     * when one is held.
     */
    private List<ExgratiaSuitBean.DataBeanX.DataBean> dataBeans;
    // quantity chosen for each suit, starting at 1
    private List<Integer> selectNum;

    /**
     * Writes the same listener field as setOnClickExgratiaSuit; whichever call runs last wins.
     */
    public void TagListAdapter1(OnClickExgratiaSuit adapter){
        this.onClickExgratiaSuit = adapter;
    }

    public void setOnClickExgratiaSuit(OnClickExgratiaSuit onClickExgratiaSuit) {
        this.onClickExgratiaSuit = onClickExgratiaSuit;
    }

    public OnClickExgratiaSuit onClickExgratiaSuit;

    /**
     * A null list gives an empty selectNum and a count of 0, because the loop checks for null
     * before calling size.
     */
    public ExgratiaSuitAdapter(Context context, List<ExgratiaSuitBean.DataBeanX.DataBean> dataBeans){
        this.mContext = context;
        this.dataBeans = dataBeans;
        this.selectNum = new ArrayList<>();
        for (int i = 0; dataBeans != null && i < dataBeans.size(); i++) {
            this.selectNum.add(1);
        }
    }

    /**
     * Clears and refills the held list in place, then resets every quantity to 1, e.g. three suits
     * give selectNum [1, 1, 1] and drop any counts the user picked.
     */
    public void notifyData(List<ExgratiaSuitBean.DataBeanX.DataBean> dataBeans){
        if (this.dataBeans != null){
            this.dataBeans.clear();
            this.dataBeans.addAll(dataBeans);
        }else {
            this.dataBeans = dataBeans;
        }

        this.selectNum = new ArrayList<>();
        for (int i = 0; i < this.dataBeans.size(); i++) {
            this.selectNum.add(1);
        }

        notifyDataSetChanged();
    }

    /**
     * Appends one quantity of 1 per new row, so earlier counts survive; with no list held yet, the
     * passed list becomes the data and quantities start fresh.
     */
    public void addData(List<ExgratiaSuitBean.DataBeanX.DataBean> dataBeans){
        if (this.dataBeans != null){
            this.dataBeans.addAll(dataBeans);
            for (int i = 0; i < dataBeans.size(); i++) {
                this.selectNum.add(1);
            }
        }else {
            this.dataBeans = dataBeans;
            this.selectNum = new ArrayList<>();
            for (int i = 0; i < dataBeans.size(); i++) {
                this.selectNum.add(1);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public ExgratiaSuitAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exgratiasuit, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ExgratiaSuitAdapter.ViewHolder holder, int position) {
        ExgratiaSuitBean.DataBeanX.DataBean dataBean = dataBeans.get(position);

        holder.textView[1].setText(dataBean.getCname());
        holder.textView[2].setText(dataBean.getInfo());

        holder.textView[3].setText("¥ " + dataBean.getPrice());
        holder.textView[4].setText("" + selectNum.get(position));

        // A new child adapter is built on every bind from the suit's prod list, so the nested list
        // always matches the bound row.
        ExgratiaSuitChildAdapter childAdapter = new ExgratiaSuitChildAdapter(mContext, dataBean.getProd());
        holder.noListView.setAdapter(childAdapter);

        holder.imageView[0].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Minus never goes below 1; at 1 the click only rewrites the same number.
                Integer i = selectNum.get(position);
                if (i > 1) {
                    i = i - 1;
                    selectNum.set(position, i);
                }
                holder.textView[4].setText("" + selectNum.get(position));
            }
        });
        holder.imageView[1].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Integer i = selectNum.get(position);
                // Plus stops at getMax_num, e.g. with max 3 and count 3 nothing changes; a max of
                // 1 or less keeps the counter at 1.
                if (i < dataBean.getMax_num()) {
                    i = i + 1;
                    selectNum.set(position, i);
                    holder.textView[4].setText("" + selectNum.get(position));
                }
            }
        });
        holder.imageView[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing.
                if (onClickExgratiaSuit != null) {
                    // Sends the quantity currently held for this row.
                    onClickExgratiaSuit.onClickShopping(dataBean,selectNum.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataBeans == null ? 0 : dataBeans.size();
    }

    /**
     * The bind code addresses views by array index: textView 1 name, 2 introduce, 3 price, 4
     * number, with 0 (tv_suit) never set; imageView 0 reduce, 1 add, 2 cart. Reordering an array
     * changes which view each index writes.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        TextView[] textView;
        NoListView noListView;
        ImageView[] imageView;

        public ViewHolder(View itemView) {
            super(itemView);

            textView = new TextView[]{
                    itemView.findViewById(R.id.tv_suit),
                    itemView.findViewById(R.id.tv_name),
                    itemView.findViewById(R.id.tv_introduce),
                    itemView.findViewById(R.id.tv_price),
                    itemView.findViewById(R.id.tv_number)
            };

            imageView = new ImageView[]{
                    itemView.findViewById(R.id.iv_reduce),
                    itemView.findViewById(R.id.iv_add),
                    itemView.findViewById(R.id.iv_shopping_cart),
            };

            noListView = itemView.findViewById(R.id.nlv_list);

        }
    }

    /**
     * The host receives the tapped suit and its current quantity, which the counter logic keeps at
     * 1 or more.
     */
    public interface OnClickExgratiaSuit {
        void onClickShopping(ExgratiaSuitBean.DataBeanX.DataBean dataBean,int num);
    }
}
