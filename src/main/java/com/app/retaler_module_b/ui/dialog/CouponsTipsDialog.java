/*
 * Shows a fixed notice dialog whose wording and buttons depend on the `showType` passed to the
 * three-argument constructor. `onCreate` inflates the layout, then `initViews` applies the text
 * for that type, and `initEvents` routes every text view's clicks to `onClick`. Only the confirm
 * button reaches the caller, through the `OnClickCouponsTips` callback.
 */
package com.app.retaler_module_b.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.retalier_module_b.R;

public class CouponsTipsDialog extends Dialog implements View.OnClickListener {
    /**
     * Only 1 and 2 change the layout; the one-argument constructor leaves -1, so the layout's own
     * texts and buttons stay as they are.
     */
    private int showType = -1;


    public CouponsTipsDialog(Context context) {
        super(context);
    }

    public CouponsTipsDialog(Context context, int themeResId, int showType) {
        super(context, themeResId);
        this.showType = showType;
    }

    /**
     * The order fixes the indexes used below: 0 introduce, 1 cancel, 2 confirm, 3 title, 4 tip.
     */
    private TextView[] textViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coupons_tips);

        initViews();
        initData();
        initEvents();
    }

    private void initViews() {
        textViews = new TextView[]{findViewById(R.id.tv_introduce), findViewById(R.id.tv_cancel), findViewById(R.id.tv_confirm)
                , findViewById(R.id.tv_titile),  findViewById(R.id.tv_tip)};

        // Types 1 and 2 differ only in the message; both hide cancel and confirm and show the
        // single tip button in their place.
        if (showType == 1) {
            textViews[0].setText("您的经销商未上架该商品,无法领取此优惠券");
            textViews[1].setVisibility(View.GONE);
            textViews[2].setVisibility(View.GONE);
            textViews[4].setVisibility(View.VISIBLE);
            textViews[4].setText("知道了");
            textViews[3].setText("提示");
        }
        if (showType == 2) {
            textViews[0].setText("该商品还未开始");
            textViews[1].setVisibility(View.GONE);
            textViews[2].setVisibility(View.GONE);
            textViews[4].setVisibility(View.VISIBLE);
            textViews[4].setText("知道了");
            textViews[3].setText("提示");
        }


    }


    private void initData() {

    }

    private void initEvents() {
        // Title and introduce also get this listener, but `onClick` matches no branch for them, so
        // tapping them does nothing.
        for (TextView textView : textViews) {
            textView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_confirm) {
            // Dismisses before notifying, so the callback runs after the dialog has been told to
            // close; the tip button closes it without notifying.
            dismiss();
            if (onClickCouponsTips != null) onClickCouponsTips.onClickCouponsTips();
        }else if(id==R.id.tv_tip){
            dismiss();
        }
    }

    public void setOnClickCouponsTips(OnClickCouponsTips onClickCouponsTips) {
        this.onClickCouponsTips = onClickCouponsTips;
    }

    public OnClickCouponsTips onClickCouponsTips;

    public interface OnClickCouponsTips {
        public void onClickCouponsTips();
    }
}
