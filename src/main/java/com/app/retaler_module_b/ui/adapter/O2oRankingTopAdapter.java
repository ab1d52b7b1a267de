/*
 * Shows a top-five product ranking in a ListView, each row giving a product name and code. getView
 * styles each row by its index: indexes 0 to 2 swap the rank text for a medal picture, while 3 and
 * 4 hide the picture and print the rank number. Backgrounds alternate between white and the bg
 * color, and the name color steps down from red through the main color to grays. Recycled rows
 * reuse their ViewHolder from the view tag.
 */
package com.app.retaler_module_b.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.retaler_module_b.ui.module.O2oOrderTopBean;
import com.app.retalier_module_b.R;

import java.util.List;

/**
 * O2o排行榜的item  adapter
 */
public class O2oRankingTopAdapter extends BaseAdapter {
    private Context mContext;
    private List<O2oOrderTopBean.DataBean> dataBeans;

    /**
     * The list is kept by reference, and this adapter has no method of its own to change it; the
     * owner must change that list and call notifyDataSetChanged, or build a new adapter.
     */
    public O2oRankingTopAdapter(Context context, List<O2oOrderTopBean.DataBean> dataBeans) {
        this.mContext = context;
        this.dataBeans = dataBeans;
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
        // Ids are only positions, so an id does not stay with its item if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row inflates the layout and keeps its holder in the tag; a recycled row reads the
        // holder back instead of searching for its views again.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_o2o_list_top, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        O2oOrderTopBean.DataBean dataBean = dataBeans.get(position);
        // Name and code are set for every row before the styling switch, so they stay current even
        // where no styling case applies.
        viewHolder.textView[1].setText(dataBean.getProd_name());
        viewHolder.textView[2].setText(dataBean.getProd_code());
        // Position alone decides the styling, not any field of the bean, so the first item in the
        // list always gets the first-place medal and the red name.
        switch (position) {
            case 0:
                viewHolder.imageView.setVisibility(View.VISIBLE);
                viewHolder.textView[0].setVisibility(View.GONE);
                viewHolder.linearLayout.setBackgroundColor(mContext.getColor(R.color.color_FFFFFF));
                viewHolder.textView[1].setTextColor(mContext.getColor(R.color.color_FA2525));
                viewHolder.imageView.setImageDrawable(mContext.getDrawable(R.mipmap.ico_ranking_one));
                break;
            case 1:
                viewHolder.imageView.setVisibility(View.VISIBLE);
                viewHolder.textView[0].setVisibility(View.GONE);
                viewHolder.linearLayout.setBackgroundColor(mContext.getColor(R.color.bg));
                viewHolder.textView[1].setTextColor(mContext.getColor(R.color.main_color));
                viewHolder.imageView.setImageDrawable(mContext.getDrawable(R.mipmap.ico_ranking_two));
                break;
            case 2:
                viewHolder.imageView.setVisibility(View.VISIBLE);
                viewHolder.textView[0].setVisibility(View.GONE);
                viewHolder.linearLayout.setBackgroundColor(mContext.getColor(R.color.color_FFFFFF));
                viewHolder.textView[1].setTextColor(mContext.getColor(R.color.color_333333));
                viewHolder.imageView.setImageDrawable(mContext.getDrawable(R.mipmap.ico_ranking_three));
                break;
            // From index 3 on, the medal view is hidden and the rank is written as text, one more
            // than the index (index 3 shows "4").
            case 3:
                viewHolder.imageView.setVisibility(View.GONE);
                viewHolder.textView[0].setVisibility(View.VISIBLE);
                viewHolder.linearLayout.setBackgroundColor(mContext.getColor(R.color.bg));
                viewHolder.textView[1].setTextColor(mContext.getColor(R.color.color_797979));
                viewHolder.imageView.setImageDrawable(mContext.getDrawable(R.mipmap.ico_ranking_three));
                viewHolder.textView[0].setText("4");
                break;
            case 4:
                viewHolder.imageView.setVisibility(View.GONE);
                viewHolder.textView[0].setVisibility(View.VISIBLE);
                viewHolder.linearLayout.setBackgroundColor(mContext.getColor(R.color.color_FFFFFF));
                viewHolder.textView[1].setTextColor(mContext.getColor(R.color.color_797979));
                viewHolder.textView[0].setText("5");
                break;
            // Indexes above 4 change no visibility, color or rank text here.
            default:
                break;
        }


        return convertView;
    }

    /**
     * Holds the row's views, looked up once per inflated row: the rank text, name and code in that
     * array order, plus the medal picture and the layout whose background is colored.
     */
    class ViewHolder {
        TextView[] textView;
        ImageView imageView;
        LinearLayout linearLayout;

        ViewHolder(View convertView) {
            textView = new TextView[]{
                    convertView.findViewById(R.id.tv_title),//0
                    convertView.findViewById(R.id.tv_name),//1
                    convertView.findViewById(R.id.tv_number)//2
            };
            imageView = convertView.findViewById(R.id.iv_image);
            linearLayout = convertView.findViewById(R.id.ll_layout);
        }

    }
}
