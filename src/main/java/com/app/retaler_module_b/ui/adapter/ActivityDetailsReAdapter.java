/*
 * Feeds a RecyclerView with an activity article, binding one ArticleDetailBean per item as text or
 * as a Glide picture. The first item also shows a header with the title, author and time given to
 * the constructor. The header strings are fixed at construction, while the body comes from the
 * list.
 */
package com.app.retaler_module_b.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.retaler_module_b.ui.module.ActivityDetailsBean;
import com.app.retalier_core.app.Core;
import com.app.retalier_module_b.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class ActivityDetailsReAdapter extends RecyclerView.Adapter<ActivityDetailsReAdapter.ViewHolder> {
    private Context mContext;
    private List<ActivityDetailsBean.DataBean.ArticleDetailBean> articleDetailBeans;
    private String cname;
    private String author;
    private String pt;

    public ActivityDetailsReAdapter(Context context, List<ActivityDetailsBean.DataBean.ArticleDetailBean> articleDetailBeans, String cname, String author, String pt) {
        this.mContext = context;
        this.articleDetailBeans = articleDetailBeans;
        this.cname = cname;
        this.author = author;
        this.pt = pt;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activitydetails, parent, false);
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        /**
         * ArticleDetailBean
         * */
        ActivityDetailsBean.DataBean.ArticleDetailBean dataBean = articleDetailBeans.get(position);

        // Only position 0 shows the header; the else branch hides it because a holder first bound
        // at 0 may later be recycled for another position.
        if (position == 0) {
            holder.linearLayout.setVisibility(View.VISIBLE);
            holder.textViews[0].setText(cname);
            // The author is shown after a fixed publisher label.
            holder.textViews[1].setText("发布人：" + author);
            holder.textViews[2].setText(pt);
        } else {
            holder.linearLayout.setVisibility(View.GONE);
        }
        // An is_pic of 0 means text. Any other value shows the picture at host plus picture prefix
        // plus pic name, and both visibilities are set each time for the same recycling reason.
        if (dataBean.getIs_pic() == 0) {
            holder.imageView.setVisibility(View.GONE);
            holder.textView.setVisibility(View.VISIBLE);
            holder.textView.setText(dataBean.getInfo());
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.textView.setVisibility(View.GONE);
            Glide.with(mContext).load(Core.getHost() + "roos_api/pic/" + dataBean.getPic()).into(holder.imageView);
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields no items.
        return articleDetailBeans == null ? 0 : articleDetailBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView[] textViews;
        LinearLayout linearLayout;
        TextView textView;
        ImageView imageView;

        public ViewHolder(View item) {
            super(item);
            textViews = new TextView[3];
            textViews[0] = item.findViewById(R.id.tv_title);
            textViews[1] = item.findViewById(R.id.tv_author);
            textViews[2] = item.findViewById(R.id.tv_time);
            linearLayout = item.findViewById(R.id.ll_layout);
            textView = item.findViewById(R.id.tv_content);
            imageView = item.findViewById(R.id.iv_nice);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
