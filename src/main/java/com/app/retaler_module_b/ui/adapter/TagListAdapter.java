/*
 * Shows tags in a RecyclerView, each row with a tag name and an indicator image. A bean's isshow
 * flag marks it as selected: the indicator appears and the name turns bold. Tapping a name hands
 * its bean to an OnClickTagList listener and then rebinds every row, so any flags the listener
 * changes appear at once.
 */
package com.app.retaler_module_b.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.retaler_module_b.ui.module.TagListBean;
import com.app.retalier_module_b.R;

import java.util.List;

/**
 * 标签列表适配器
 */

public class TagListAdapter extends RecyclerView.Adapter<TagListAdapter.ViewHolder> {

    private Context mContext;
    private List<TagListBean.DataBeanX.DataBean> dataBeans;

    /**
     * Stores the listener just as setOnClickTagList does; because it is declared void it is not a
     * constructor and runs only when called by name.
     */
    public void TagListAdapter(OnClickTagList onClickTagList) {
        this.onClickTagList = onClickTagList;
    }

    public void setOnClickTagList(OnClickTagList onClickTagList) {
        this.onClickTagList = onClickTagList;
    }

    public OnClickTagList onClickTagList;

    public TagListAdapter(Context context, List<TagListBean.DataBeanX.DataBean> list) {
        this.mContext = context;
        this.dataBeans = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        TagListBean.DataBeanX.DataBean dataBean = dataBeans.get(position);
        holder.textView.setText(dataBean.getTag_name());
        // Both states are set on every bind because RecyclerView reuses holders. INVISIBLE keeps
        // the indicator's space, so names stay lined up whether a tag is selected or not.
        if (dataBean.isIsshow()) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            holder.imageView.setVisibility(View.INVISIBLE);
            holder.textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        // Each bind sets a new listener that holds this row's bean, so a reused holder reports the
        // tag it shows now.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickTagList != null) {
                    onClickTagList.onClickTagList(dataBean);
                    // The full refresh runs only when a listener is set, so with none set a tap
                    // changes nothing.
                    notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Null data counts as zero items.
        return dataBeans == null ? 0 : dataBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_name);
            imageView = itemView.findViewById(R.id.iv_show_tag);
        }
    }

    public interface OnClickTagList {
        public void onClickTagList(TagListBean.DataBeanX.DataBean dataBean);
    }

}
