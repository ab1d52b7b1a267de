/*
 * Fragment whose view is the fragment_all layout, inflated without a parent, with a click handler
 * that does nothing.
 */
package com.app.retaler_module_a.ui.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.retaler_module_a.R;
import com.app.retalier_core.ui.fragment.base.CoreFragment;

public class AllFragment extends CoreFragment  {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all,null);
    }

    /**
     * Overrides CoreFragment's click callback with an empty body; no listeners are registered
     * here.
     */
    @Override
    public void onClick(View v) {

    }
}
