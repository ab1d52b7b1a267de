package com.app.retaler_module_b.ui.adapter.commodityadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.retalier_module_b.R;

import java.util.List;

/**
 * Search history cells, one term each; the list is kept by reference (the screen changes it).
 * Also the base of other one-text-cell grids, with their own cell layout.
 */
public class HistoryAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> history;
    private final int mLayout;

    public HistoryAdapter(Context context, List<String> history) {
        this(context, history, R.layout.item_history);
    }

    protected HistoryAdapter(Context context, List<String> history, int layout) {
        this.mContext = context;
        this.history = history;
        this.mLayout = layout;
    }

    @Override
    public int getCount() {
        return history == null ? 0 : history.size();
    }

    @Override
    public Object getItem(int position) {
        return history.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, mLayout, null);
        }
        ((TextView) convertView).setText(history.get(position));
        return convertView;
    }
}
