/*
 * Feeds a ListView with the body of an activity article, one block per entry. An entry whose
 * is_pic is 0 shows its info text, and any other entry shows a picture that Glide fetches from the
 * server host. Each successful picture load adds the drawable's minimum height to imagesHeight and
 * then calls the OnLoadImage listener, if one is set, so the caller learns that another image has
 * arrived.
 */
package com.app.retaler_module_b.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.retaler_module_b.ui.module.ActivityDetailsBean;
import com.app.retalier_core.app.Core;
import com.app.retalier_module_b.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;

public class ActivityDetailsAdapter extends BaseAdapter {
    private Context mContext;
    private List<ActivityDetailsBean.DataBean.ArticleDetailBean> articleDetailBeans;
    /**
     * Running total of getMinimumHeight over loaded images; it starts at 0 and only grows, since
     * no shown code resets it.
     */
    private int imagesHeight = 0;

    public ActivityDetailsAdapter(Context context, List<ActivityDetailsBean.DataBean.ArticleDetailBean> articleDetailBeans) {
        this.mContext = context;
        this.articleDetailBeans = articleDetailBeans;

    }

    @Override
    public int getCount() {
        return articleDetailBeans == null ? 0 : articleDetailBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return articleDetailBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_activitydetails, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ActivityDetailsBean.DataBean.ArticleDetailBean articleDetailBean = articleDetailBeans.get(position);
        // Text and image share the row, so each branch sets both visibilities; otherwise a
        // recycled row could keep showing the other kind's view.
        if (articleDetailBean.getIs_pic() == 0) {
            holder.imageView.setVisibility(View.GONE);
            holder.textView.setVisibility(View.VISIBLE);
            holder.textView.setText(articleDetailBean.getInfo());
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.textView.setVisibility(View.GONE);
            Glide.with(mContext).load(Core.getHost() + "roos_api/pic/" + articleDetailBean.getPic())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide handle the failure in its usual way.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            //累计已加载图片的高度
                            int height=resource.getMinimumHeight();
                            // Every load adds again, so a row bound twice counts twice: images of
                            // 300 and 200 give 500, and rebinding the first then gives 800.
                            imagesHeight=imagesHeight+height;
                            Log.e("@@@@","@@@="+height);
                            if (onLoadImage!=null){
                                onLoadImage.onLoadImage();
                            }
                            // Returning false lets Glide still place the drawable into the image
                            // view; true would leave the view unset.
                            return false;
                        }
                    }).into(holder.imageView);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        TextView textView;
        LinearLayout linearLayout;

        ViewHolder(View convertView) {
            textView = convertView.findViewById(R.id.tv_content);
            imageView = convertView.findViewById(R.id.iv_nice);
            linearLayout = convertView.findViewById(R.id.ll_layout);

        }
    }

    public OnLoadImage onLoadImage;

    public void setOnLoadImage(OnLoadImage onLoadImage) {
        this.onLoadImage = onLoadImage;
    }

    public interface OnLoadImage {
        void onLoadImage();
    }

}
