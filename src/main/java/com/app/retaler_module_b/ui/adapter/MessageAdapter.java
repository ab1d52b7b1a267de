/*
 * Feeds a ListView of message notices, each row showing a title, the message text and a time from
 * its MessageBean entry. Rows are reused through a ViewHolder kept in the view's tag. notifyData
 * replaces the items and addData appends them, and both end with notifyDataSetChanged.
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

public class MessageAdapter extends BaseAdapter {
    private Context mContext;
    private List<MessageBean.DataBeanX.DataBean> dataBeans;


    public MessageAdapter(Context context, List<MessageBean.DataBeanX.DataBean> dataBeans) {
        this.mContext = context;
        this.dataBeans = dataBeans;


    }
    /**
     * 重新刷新数据
     * @param dataBeans
     */
    public void notifyData( List<MessageBean.DataBeanX.DataBean> dataBeans){
        // The held list is cleared and refilled in place rather than swapped, so the new list is
        // copied and not kept.
        if (this.dataBeans!=null){
            this.dataBeans.clear();
            this.dataBeans.remove(this.dataBeans);
            this.dataBeans.addAll(dataBeans);
        }else {
            this.dataBeans=dataBeans;
        }
        notifyDataSetChanged();
    }

    /**
     * 加载更多数据
     * @param dataBeans
     */
    public void addData(List<MessageBean.DataBeanX.DataBean> dataBeans){
        // When nothing is held yet, the caller's list is adopted, so later appends write into it.
        if (this.dataBeans!=null){
            this.dataBeans.addAll(dataBeans);
        }else {
            this.dataBeans=dataBeans;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataBeans == null ? 0 : dataBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return dataBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it follows the slot rather than the message.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_message, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageBean.DataBeanX.DataBean dataBean = dataBeans.get(position);
        // A missing title falls back to a fixed default notice title. Info and pt are set on every
        // bind, so a recycled row shows no stale text.
        if (dataBean.getTitle()==null){
            holder.textView[0].setText("消息通知");
        }else {
            holder.textView[0].setText(dataBean.getTitle().toString());
        }
        holder.textView[1].setText(dataBean.getInfo());
        holder.textView[2].setText(dataBean.getPt());



        return convertView;
    }

    class ViewHolder {
        TextView[] textView;
        ImageView imageView;

        ViewHolder(View convertView) {
            textView = new TextView[3];
            textView[0] = convertView.findViewById(R.id.tv_title);
            textView[1] = convertView.findViewById(R.id.tv_content);
            textView[2] = convertView.findViewById(R.id.tv_time);
            imageView = convertView.findViewById(R.id.iv_image);

        }
    }

}
