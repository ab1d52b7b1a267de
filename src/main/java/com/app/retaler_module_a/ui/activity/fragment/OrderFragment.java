/*
 * Shows the static fragment_order layout, inflated without a parent container, and has no data
 * loading or click handling of its own.
 */
package com.app.retaler_module_a.ui.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.retaler_module_a.R;
import com.app.retalier_core.ui.fragment.base.CoreFragment;

public class OrderFragment extends CoreFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_order,null);
    }

    @Override
    public void onClick(View v) {

    }
}
