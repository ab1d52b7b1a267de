package com.app.retaler_module_a.ui.weights;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.app.retaler_module_a.R;

/**
 * Picture source chooser below an anchor: gallery (tv_photo), camera (tv_camera) or cancel (tv_cancel).
 * The tapped view goes to the listener, which may be set after the popup is shown.
 */
public class PopWindowSelectOption extends PopupWindow implements View.OnClickListener {
    private OnItemClickListener mListener;

    public PopWindowSelectOption(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.pop_select_option, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        View v = getContentView();
        v.findViewById(R.id.tv_photo).setOnClickListener(this);
        v.findViewById(R.id.tv_camera).setOnClickListener(this);
        v.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.setOnItemClick(v);
        }
    }

    public interface OnItemClickListener {
        void setOnItemClick(View view);
    }
}
