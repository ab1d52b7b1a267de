package com.app.retaler_module_b.ui.adapter.commodityadapter;

import android.content.Context;

import com.app.retalier_module_b.R;

import java.util.List;

/**
 * Filter popup cells, one value each ("全部" first).
 */
public class PopSelectSpcificationAdapter extends HistoryAdapter {

    public PopSelectSpcificationAdapter(Context context, List<String> list) {
        super(context, list, R.layout.item_pop_specification);
    }
}
