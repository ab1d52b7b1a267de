/*
 * Fills an AdapterView list with a product's spec entries, one row per spec showing its type name
 * and value on alternating background colours. Rows are reused through a view holder stored in
 * each row's tag.
 */
package com.app.retaler_module_b.ui.adapter.commodityadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.retaler_module_b.ui.module.ProdDetailBean;
import com.app.retalier_module_b.R;

import java.util.List;

public class CommodityDetailsAdapter extends BaseAdapter {
    private List<ProdDetailBean.DataBean.SpecBean> specBeans;
    private Context mContext;

    public CommodityDetailsAdapter(Context mContext, List<ProdDetailBean.DataBean.SpecBean> specBeans) {
        this.mContext = mContext;
        this.specBeans = specBeans;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return specBeans == null ? 0 : specBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return specBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when none is offered for reuse. Its holder is saved as the
        // tag so later calls skip the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_commoditydetails, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Stripe colours follow position parity: even rows get main_color and odd rows get
        // color_FFEBCB. The colour is set on every call because a reused row may carry the other
        // one.
        if (position % 2 == 0) {
            holder.linearLayout.setBackgroundColor(mContext.getColor(R.color.main_color));
        } else {
            holder.linearLayout.setBackgroundColor(mContext.getColor(R.color.color_FFEBCB));
        }
        ProdDetailBean.DataBean.SpecBean specBean = specBeans.get(position);
        holder.textViews[0].setText(specBean.getTypeName());
        holder.textViews[1].setText(specBean.getV());
        return convertView;
    }

    class ViewHolder {
        TextView[] textViews;
        LinearLayout linearLayout;

        ViewHolder(View view) {
            textViews = new TextView[]{
                    view.findViewById(R.id.tv_name),
                    view.findViewById(R.id.tv_value),
            };
            linearLayout = view.findViewById(R.id.ll_layout);
        }
    }
}
