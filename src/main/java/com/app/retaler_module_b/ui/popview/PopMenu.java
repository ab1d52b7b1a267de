/*
 * Drop-down popup offering three choices, each tied to a fixed index 0, 1 or 2 that goes to an
 * optional listener before the popup closes. The constructor inflates the layout, sizes the window
 * to its content, makes it focusable and closable by outside touches, and routes all three text
 * views to this popup's own click handler. showDown then anchors it to a view.
 */
package com.app.retaler_module_b.ui.popview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.retalier_module_b.R;

public class PopMenu extends PopupWindow implements View.OnClickListener{

    private Activity mContext;
    private View parentView;
    private TextView[] textViews;

    public OnPopMenuListener onPopMenuListener;

    public void setOnPopMenuListener(OnPopMenuListener onPopMenuListener) {
        this.onPopMenuListener = onPopMenuListener;
    }

    public PopMenu(Activity mContext) {
        super(mContext);
        this.mContext = mContext;
        initView();
    }

    private void initView() {
        parentView = View.inflate(mContext, R.layout.pop_menu, null);
        setContentView(parentView);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true); // 设置PopupWindow可获得焦点
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        textViews = new TextView[3];
        textViews[0] = parentView.findViewById(R.id.tv_all);
        textViews[1] = parentView.findViewById(R.id.tv_platform_coupons);
        textViews[2] = parentView.findViewById(R.id.tv_merchant_coupons);
        // The order of this array does not decide the index sent out; onClick chooses it by view
        // id.
        for (TextView tv : textViews) {
            tv.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_all) {
            // The listener is optional: with none set, a tap still closes the popup.
            if (onPopMenuListener != null){
                onPopMenuListener.onPopMenuListener(0);
            }

            dismiss();
        } else if (id == R.id.tv_platform_coupons) {
            if (onPopMenuListener != null){
                onPopMenuListener.onPopMenuListener(1);
            }
            dismiss();
        } else if (id == R.id.tv_merchant_coupons) {
            if (onPopMenuListener != null){
                onPopMenuListener.onPopMenuListener(2);
            }
            dismiss();
        }
    }

    public void showDown(View view) {
        // Shifts the popup 140 pixels up from the anchor's bottom edge instead of placing it flush
        // below.
        showAsDropDown(view,0,-140);
    }

    public interface OnPopMenuListener{
        void onPopMenuListener(int type);
    }
}
