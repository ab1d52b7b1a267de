/*
 * Lists frequently used products in a ListView, each row showing the product name, a ¥-prefixed
 * price and a picture loaded through Glide. The name and picture come through each bean's nested
 * detail and base beans. Rows are reused through a ViewHolder kept in the view tag, and no tap
 * handling is attached here.
 */
package com.app.retaler_module_b.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.retaler_module_b.ui.module.CommonProductBean;
import com.app.retalier_core.app.Core;
import com.app.retalier_module_b.R;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 常用产品适配器
 */
public class ProductCommonAdapter extends BaseAdapter {
    private Context mContext;
    private List<CommonProductBean.DataBean> dataBeans;

    public ProductCommonAdapter(Context context,
                                List<CommonProductBean.DataBean> dataBeans) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row inflates the layout and keeps its holder in the tag; a recycled row reads the
        // holder back.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_product_common, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CommonProductBean.DataBean dataBean = dataBeans.get(position);
        viewHolder.textView[0].setText(dataBean.getDetail().getBase().getCname());
        viewHolder.textView[1].setText("¥" + dataBean.getPrice());
        // Only the first comma-separated picture name is used. A name that is empty once spaces
        // are removed selects a fixed default picture, e.g. "  " becomes "" and gives the default
        // path.
        String url = "";
        if (dataBean.getDetail().getBase().getPic().replaceAll(" ", "").length() == 0) {
            url = Core.getHost() + "roos_api/pic/MaxContactMC6/MaxContactMC6.jpg";
        } else {
            url = Core.getHost() + "roos_api/pic/" + dataBean.getDetail().getBase().getPic().split(",")[0];
        }
        // A load starts on every getView, and Glide replaces any earlier request on the same
        // ImageView, so a recycled row shows the picture for its current item.
        Glide.with(mContext).load(url).into(viewHolder.vNiceImageView);
        return convertView;
    }

    class ViewHolder {
        TextView[] textView;
        ImageView vNiceImageView;

        ViewHolder(View convertView) {
            textView = new TextView[]{
                    convertView.findViewById(R.id.tv_product_name),
                    convertView.findViewById(R.id.tv_product_ptice)
            };
            vNiceImageView = convertView.findViewById(R.id.iv_product);
        }

    }

}
