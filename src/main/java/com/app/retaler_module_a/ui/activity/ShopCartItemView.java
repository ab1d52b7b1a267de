/*
 * Builds a cart item row by inflating listitem_shopcart into this LinearLayout and sending taps on
 * its plus and minus icons to this view's onClick.
 */
package com.app.retaler_module_a.ui.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.app.retaler_module_a.R;

public class ShopCartItemView extends LinearLayout implements   View.OnClickListener{
    private Context mContext;


    public ShopCartItemView(Context context) {
        super(context);
    }
    /**
     * Only this two-argument constructor stores mContext and inflates the row. The other two leave
     * the view without children.
     */
    public ShopCartItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    public ShopCartItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView(Context context) {
        // With a null root, the inflated layout's own layout_ attributes are dropped, and addView
        // then gives it this LinearLayout's default parameters.
        View containView = LayoutInflater.from(mContext).inflate(R.layout.listitem_shopcart, null);

        AppCompatImageView iv_add = containView.findViewById(R.id.iv_add);
        AppCompatImageView iv_minus = containView.findViewById(R.id.iv_minus);

        iv_add.setOnClickListener(this);
        iv_minus.setOnClickListener(this);
        addView(containView);
    }

    @Override
    public void onClick(View view) {

    }
}
