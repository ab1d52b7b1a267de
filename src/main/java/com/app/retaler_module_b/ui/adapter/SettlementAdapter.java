/*
 * Fills a ListView with settlement bill rows showing a month, an amount and an order number. A
 * flag fixed at construction decides whether a paid column and its divider line appear. When
 * shown, that column holds a yes or no word taken from the bean's is_pay value. Rows are reused
 * through a ViewHolder in the view tag.
 */
package com.app.retaler_module_b.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.retaler_module_b.ui.module.O2oSettlementBean;
import com.app.retalier_module_b.R;

import java.util.List;

/**
 * 结算账单适配器
 */
public class SettlementAdapter extends BaseAdapter {
    private Context mContext;
    private List<O2oSettlementBean.DataBeanX.DataBean> dataBeans;
    /**
     * Applies to every row and never changes after construction, so showing the other mode needs a
     * new adapter.
     */
    private boolean isPay;


    public SettlementAdapter(Context context,
                             List<O2oSettlementBean.DataBeanX.DataBean> dataBeans, boolean isPay) {
        this.mContext = context;
        this.dataBeans = dataBeans;
        this.isPay = isPay;
    }

    @Override
    public int getCount() {
        // Null data counts as zero rows.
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_settlement, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        O2oSettlementBean.DataBeanX.DataBean dataBean = dataBeans.get(position);
        viewHolder.textView[0].setText(dataBean.getMonth());
        // Concatenating with "" turns the amount into text whatever its type; passing a bare int
        // to setText would instead be read as a resource id.
        viewHolder.textView[1].setText("" + dataBean.getMoney());
        // Any exception while setting the order number is ignored, and that view keeps its earlier
        // text.
        try {
            viewHolder.textView[3].setText("" + dataBean.getOrder_no());
        } catch (Exception e) {
        }
        // Visibility is changed only when it differs from the state this mode needs, for both the
        // paid column and the divider.
        if (isPay) {
            if (viewHolder.vline.getVisibility() == View.GONE) {
                viewHolder.vline.setVisibility(View.VISIBLE);
            }
            if (viewHolder.textView[2].getVisibility() == View.GONE) {
                viewHolder.textView[2].setVisibility(View.VISIBLE);
            }
            // Only an is_pay of exactly 1 gives the yes word; any other value, such as 0 or 2,
            // gives no.
            if (dataBean.getIs_pay() == 1) {
                viewHolder.textView[2].setText("是");
            } else {
                viewHolder.textView[2].setText("否");
            }

        } else {
            if (viewHolder.textView[2].getVisibility() == View.VISIBLE) {
                viewHolder.textView[2].setVisibility(View.GONE);
            }
            if (viewHolder.vline.getVisibility() == View.VISIBLE) {
                viewHolder.vline.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    class ViewHolder {
        TextView[] textView;
        View vline;

        ViewHolder(View convertView) {
            textView = new TextView[]{
                    convertView.findViewById(R.id.tv_date),
                    convertView.findViewById(R.id.tv_price),
                    convertView.findViewById(R.id.tv_is_deal),
                    convertView.findViewById(R.id.tv_order_no)
            };
            vline = convertView.findViewById(R.id.v_line);
        }

    }
}
