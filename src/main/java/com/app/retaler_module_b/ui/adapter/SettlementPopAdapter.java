/*
 * Lists products in a write-off popup, each row showing a name, a code, a quantity and a picture.
 * Rows are reused through a ViewHolder in the view tag, so every field is set on each call, and
 * null or blank values clear their view. Unlike the other product adapters here, the picture value
 * goes to Glide exactly as given, with no host prefix.
 */
package com.app.retaler_module_b.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.retaler_module_b.ui.module.ProductBean;
import com.app.retalier_module_b.R;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 核销的pop  适配器
 */
public class SettlementPopAdapter extends BaseAdapter {
    private Context mContext;
    private List<ProductBean.DataBean.ProdBean> prodBeanList;

    public SettlementPopAdapter(Context context, List<ProductBean.DataBean.ProdBean> prodBeanList) {
        this.mContext = context;
        // The list is kept by reference, not copied.
        this.prodBeanList = prodBeanList;
    }


    @Override
    public int getCount() {
        // Null data counts as zero rows.
        return prodBeanList == null ? 0 : prodBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return prodBeanList.get(position);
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
            convertView = View.inflate(mContext, R.layout.item_write_off, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ProductBean.DataBean.ProdBean prodBean = prodBeanList.get(position);
        // A null name or code empties that view, so a recycled row shows no earlier product's text.
        if (prodBean.getCname() != null) {
            viewHolder.textView[0].setText(prodBean.getCname());
        } else {
            viewHolder.textView[0].setText("");
        }
        if (prodBean.getCode() != null) {
            viewHolder.textView[1].setText(prodBean.getCode());
        } else {
            viewHolder.textView[1].setText("");
        }
        // The quantity is shown after an x, e.g. a num of 3 gives "x3".
        viewHolder.textView[2].setText("x" + prodBean.getNum());
        try {
            // A picture value of exactly "" or " " skips loading and clears the picture. Any
            // exception from the check or from Glide is ignored.
            if (!"".equals(prodBean.getPic()) && !" ".equals(prodBean.getPic())) {
                Glide.with(mContext).load(prodBean.getPic()).into(viewHolder.imageView);
            } else {
                Glide.with(mContext).clear(viewHolder.imageView);
            }
        } catch (Exception e) {

        }
        return convertView;
    }

    /**
     * Looks up the name, code and quantity views, in that array order, and the picture view once
     * per inflated row.
     */
    class ViewHolder {
        TextView[] textView;
        ImageView imageView;

        ViewHolder(View convertView) {
            textView = new TextView[]{
                    convertView.findViewById(R.id.tv_name),
                    convertView.findViewById(R.id.tv_pro_num),
                    convertView.findViewById(R.id.tv_num)
            };
            imageView = convertView.findViewById(R.id.iv_settlement);
        }

    }
}
