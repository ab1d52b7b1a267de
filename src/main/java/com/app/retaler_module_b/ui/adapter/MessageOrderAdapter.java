/*
 * Fills a ListView with order message rows, one per DataBean, each showing a title, info text, a
 * time value and an order number. The list is held by reference: notifyData swaps its contents in
 * place, addData appends to it, and both then ask the list view to redraw. getView reuses recycled
 * rows through a ViewHolder stored in each row's tag.
 */
package com.app.retaler_module_b.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.retaler_module_b.ui.module.MessageBean;
import com.app.retalier_module_b.R;

import java.util.List;

/**
 * 消息的适配器
 */
public class MessageOrderAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Holds the caller's list object rather than a copy, so notifyData and addData change that
     * same list; it may be null until one of them runs.
     */
    private List<MessageBean.DataBeanX.DataBean> dataBeans;

    public MessageOrderAdapter(Context context,
                               List<MessageBean.DataBeanX.DataBean> dataBeans) {
        this.mContext = context;
        this.dataBeans = dataBeans;
    }

    /**
     * Replaces every row. When a list already exists it is cleared and refilled, so anyone else
     * holding that list sees the new items; otherwise the given list itself becomes the data.
     */
    public void notifyData(List<MessageBean.DataBeanX.DataBean> dataBeanList) {
        if (dataBeans != null) {
            dataBeans.clear();
            dataBeans.addAll(dataBeanList);
        } else {
            dataBeans = dataBeanList;
        }
        notifyDataSetChanged();
    }

    /**
     * Appends to the current rows, e.g. 10 rows shown plus 5 given gives a count of 15; with no
     * list yet, the given list becomes the data.
     */
    public void addData(List<MessageBean.DataBeanX.DataBean> dataBeanList) {
        if (dataBeans != null) {
            dataBeans.addAll(dataBeanList);
        } else {
            dataBeans = dataBeanList;
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows.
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
        // A fresh row inflates the layout and stores its holder in the tag; a recycled row takes
        // the holder back from the tag, so the view lookups are not repeated.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_message_order, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MessageBean.DataBeanX.DataBean dataBean = dataBeans.get(position);
        // A missing title falls back to a fixed order-notice heading, so a reused row never keeps
        // an earlier row's title.
        if (dataBean.getTitle() == null) {
            viewHolder.textView[0].setText("订单通知");
        } else {
            viewHolder.textView[0].setText(dataBean.getTitle().toString());
        }
        viewHolder.textView[1].setText(dataBean.getInfo());
        viewHolder.textView[2].setText(dataBean.getPt());
        viewHolder.textView[3].setText(dataBean.getOrder_no());
        return convertView;
    }

    class ViewHolder {
        TextView[] textView;
        ImageView imageView;

        ViewHolder(View convertView) {
            textView = new TextView[]{
                    convertView.findViewById(R.id.tv_title),//0
                    convertView.findViewById(R.id.tv_content),//1
                    convertView.findViewById(R.id.tv_time),//2
                    convertView.findViewById(R.id.tv_order_num)//3
            };
            imageView = convertView.findViewById(R.id.iv_image);
        }

    }
}
