package com.app.retalier_core.ui.fragment.base;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Base of every tab fragment; mContext is the host activity, set in onAttach.
 */
public abstract class CoreFragment extends Fragment implements View.OnClickListener {
    protected Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /** FragmentManager tag, distinct per class. */
    public String getStaticTag() {
        return getClass().getName();
    }
}
