package com.app.retaler_module_b.ui.adapter.commodityadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.retalier_module_b.R;

import java.util.List;

/**
 * Filter popup cells, one value each ("全部" first).
 */
public class PopSelectSpcificationAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> list;

    public PopSelectSpcificationAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_pop_specification, null);
        }
        ((TextView) convertView).setText(list.get(position));
        return convertView;
    }
}
