/*
 * Fragment that takes its view from CoreFragment and ignores clicks.
 */
package com.app.retaler_module_a.ui.activity.fragment;

import android.view.View;

import com.app.retalier_core.ui.fragment.base.CoreFragment;

public class HomeFragment extends CoreFragment {




    @Override
    public void onClick(View v) {

    }
}
