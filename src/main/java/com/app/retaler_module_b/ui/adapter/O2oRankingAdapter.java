/*
 * Feeds a ListView with one row per ranking entry from a list it holds by reference. Each row's
 * layout is inflated once, and its three TextViews are cached in a ViewHolder kept in the view's
 * tag. The owner fills or replaces the list and calls notifyDataSetChanged. getCount treats a null
 * list as empty, while getItem and getView index the list directly.
 */
package com.app.retaler_module_b.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.retaler_module_b.ui.module.O2oRankingBean;
import com.app.retalier_module_b.R;

import java.util.List;

/**
 * O2o排行榜 所选月份的订单汇总 adapter: one row per product with its code and installed quantity.
 */
public class O2oRankingAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference, not copied, so the owner's changes show after notifyDataSetChanged.
     */
    private List<O2oRankingBean.DataBean> dataBeans;

    public O2oRankingAdapter(Context context, List<O2oRankingBean.DataBean> dataBeans) {
        this.mContext = context;
        this.dataBeans = dataBeans;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the ListView then asks getView for nothing.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a fresh row is inflated and given a holder; a recycled row reuses the holder in its
        // tag, which saves the findViewById calls on every bind.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_o2o_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        O2oRankingBean.DataBean dataBean = dataBeans.get(position);
        viewHolder.textView[0].setText(dataBean.getProd_name());
        viewHolder.textView[1].setText(dataBean.getProd_code());
        // The quantity gets an x prefix, e.g. num 3 shows as "x3".
        viewHolder.textView[2].setText("x" + dataBean.getNum());
        return convertView;
    }

    class ViewHolder {
        TextView[] textView;

        ViewHolder(View convertView) {
            // 0 product name, 1 product code, 2 quantity.
            textView = new TextView[]{
                    convertView.findViewById(R.id.tv_name),
                    convertView.findViewById(R.id.tv_number),
                    convertView.findViewById(R.id.tv_num)
            };
        }
    }
}
