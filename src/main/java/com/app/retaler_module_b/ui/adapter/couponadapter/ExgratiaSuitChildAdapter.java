/*
 * Supplies the product rows of one suit, each showing a product name, a code and a count, and is
 * created per bound row by ExgratiaSuitAdapter for its nested list. getView inflates a row layout
 * only when no convertView is passed, and it stores the ViewHolder in the view's tag so later
 * binds skip findViewById.
 */
package com.app.retaler_module_b.ui.adapter.couponadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.retaler_module_b.ui.adapter.ActivityAdapter;
import com.app.retaler_module_b.ui.module.ExgratiaSuitBean;
import com.app.retalier_module_b.R;

import java.util.List;

public class ExgratiaSuitChildAdapter extends BaseAdapter {

    private Context mContext;
    private List<ExgratiaSuitBean.DataBeanX.DataBean.ProdBean> dataBeans;
    public ActivityAdapter.OnActivityAdapter onActivityAdapter;

    public void setOnActivityAdapter(ActivityAdapter.OnActivityAdapter onActivityAdapter) {
        this.onActivityAdapter = onActivityAdapter;
    }

    public ExgratiaSuitChildAdapter(Context context, List<ExgratiaSuitBean.DataBeanX.DataBean.ProdBean> dataBeans){
        this.mContext = context;
        this.dataBeans = dataBeans;
    }

    /**
     * Clears and refills the held list in place; the passed list must not be null, as addAll
     * rejects null.
     */
    public void notifyData(List<ExgratiaSuitBean.DataBeanX.DataBean.ProdBean> dataBeans){
        if (this.dataBeans != null){
            this.dataBeans.clear();
            this.dataBeans.addAll(dataBeans);
        }else {
            this.dataBeans = dataBeans;
        }
        notifyDataSetChanged();
    }

    /**
     * Appends to the held list, or adopts the passed list when none is held.
     */
    public void addData(List<ExgratiaSuitBean.DataBeanX.DataBean.ProdBean> dataBeans){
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
        // Returns the ProdBean at position; getItemId uses the position itself as the id.
        return dataBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // A reused view already carries its ViewHolder in the tag, set when it was first inflated.
        if (convertView == null){
            convertView = View.inflate(mContext, R.layout.item_exgratiasuit_child, null);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        ExgratiaSuitBean.DataBeanX.DataBean.ProdBean dataBean = dataBeans.get(position);

        holder.textView[0].setText(dataBean.getProd_name());
        holder.textView[1].setText(dataBean.getCode());
        // The count gets an "X " prefix, e.g. num 2 shows "X 2".
        holder.textView[2].setText("X " + dataBean.getNum());

        return convertView;
    }

    /**
     * Index 0 is the product name, 1 the code and 2 the count, matching the writes in getView.
     */
    class ViewHolder{

        TextView[] textView;

        ViewHolder(View view){
            textView = new TextView[]{
                    view.findViewById(R.id.tv_product_name),
                    view.findViewById(R.id.tv_product_model),
                    view.findViewById(R.id.tv_number)

            };

        }
    }

    public interface OnActivityAdapter {
        void onActivityAdapter(ExgratiaSuitBean.DataBeanX.DataBean.ProdBean dataBean);
    }
}
