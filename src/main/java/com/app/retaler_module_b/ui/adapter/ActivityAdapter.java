/*
 * Feeds a ListView of activity notices. Each row shows a title, a picture that Glide loads from
 * the server host and a time, and a tap hands that row's item to the listener set through
 * setOnActivityAdapter. notifyData replaces the items and addData appends them, and both end with
 * notifyDataSetChanged so the list redraws. getView then reads items by position and reuses row
 * views through a ViewHolder kept in each view's tag.
 */
package com.app.retaler_module_b.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.retaler_module_b.ui.module.ActivityBean;
import com.app.retalier_core.app.Core;
import com.app.retalier_module_b.R;
import com.bumptech.glide.Glide;
import com.shehuan.niv.NiceImageView;

import java.util.ArrayList;
import java.util.List;

public class ActivityAdapter extends BaseAdapter {
    private Context mContext;
    private List<ActivityBean.DataBeanX.DataBean> dataBeans;

    public ActivityAdapter(Context context, List<ActivityBean.DataBeanX.DataBean> dataBeans) {
        this.mContext = context;
        this.dataBeans = dataBeans;
    }

    /**
     * 重新刷新数据
     *
     * @param dataBeans
     */
    public void notifyData(List<ActivityBean.DataBeanX.DataBean> dataBeans) {
        // The identity check matters: when the caller hands back the very list already held, the
        // else branch just keeps it, where clearing first would wipe out the items about to be
        // shown.
        if (this.dataBeans != null && this.dataBeans != dataBeans) {
            this.dataBeans.remove(this.dataBeans);
            this.dataBeans.clear();
            // The new items are copied into a fresh ArrayList, so the list passed here is not
            // kept. The list the adapter already holds is kept as it is, since the clear above
            // would empty it.
            this.dataBeans = new ArrayList<>();
            this.dataBeans.addAll(dataBeans);
        } else {
            this.dataBeans = dataBeans;
        }
        notifyDataSetChanged();
    }


    /**
     * 加载更多数据
     *
     * @param dataBeans
     */
    public void addData(List<ActivityBean.DataBeanX.DataBean> dataBeans) {
        // When nothing is held yet, the caller's list itself is adopted, so later addData calls
        // append into that same list.
        if (this.dataBeans != null) {
            this.dataBeans.addAll(dataBeans);
        } else {
            this.dataBeans = dataBeans;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows before data arrives.
        return dataBeans == null ? 0 : dataBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return dataBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it names a slot rather than a particular item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its ViewHolder in the tag, so findViewById runs only once per
        // inflated view.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_activity, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry still gets a row, with a fixed default title, the fallback picture and an
        // empty time, and a tap on it is ignored.
        ActivityBean.DataBeanX.DataBean dataBean = dataBeans.get(position);
        /**
         *  title
         */
        if (dataBean == null) {
            holder.textView[0].setText("活动公告");
        } else {
            holder.textView[0].setText(dataBean.getCname());
        }
        /**
         * image
         */
        if (dataBean != null && dataBean.getPic().length() > 0) {
            // The picture name is appended to the host plus the picture prefix, so a pic of
            // "a.jpg" loads host + "roos_api/pic/a.jpg".
            Glide.with(mContext).load(Core.getHost() + "roos_api/pic/" + dataBean.getPic()).into(holder.imageView);
        } else {
            // An empty picture name, or a null entry, falls back to one fixed image path on the
            // same host.
            Glide.with(mContext).load(Core.getHost() + "roos_api/pic/MaxContactMC6/MaxContactMC6.jpg").into(holder.imageView);
        }
        /**
         *  time
         */
        holder.textView[1].setText(dataBean == null ? "" : dataBean.getPt());
        /**
         * click
         */
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh listener is set on every bind, so a recycled row reports the item now at
                // its position and not the one it showed before.
                if (onActivityAdapter != null && dataBean != null) {
                    onActivityAdapter.onActivityAdapter(dataBean);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView[] textView;
        NiceImageView imageView;
        LinearLayout linearLayout;

        ViewHolder(View convertView) {
            textView = new TextView[2];
            textView[0] = convertView.findViewById(R.id.tv_title);
            textView[1] = convertView.findViewById(R.id.tv_time);
            imageView = convertView.findViewById(R.id.iv_image);
            linearLayout = convertView.findViewById(R.id.ll_liner);

        }
    }

    /**
     * activity click
     */

    public interface OnActivityAdapter {
        void onActivityAdapter(ActivityBean.DataBeanX.DataBean dataBean);
    }

    /**
     * Public and null by default, so taps do nothing until it is set.
     */
    public OnActivityAdapter onActivityAdapter;

    public void setOnActivityAdapter(OnActivityAdapter onActivityAdapter) {
        this.onActivityAdapter = onActivityAdapter;
    }
}
