/*
 * Full-width popup, half the screen tall, listing the coupon entries of the bean passed to the
 * constructor in a vertical RecyclerView. The constructor first builds the views and adapter and
 * then configures the window. That configuration immediately lowers the host activity window's
 * alpha to 0.7, before the popup is ever shown. dismiss brings the alpha back to 1. The confirm
 * button only dismisses.
 */
package com.app.retaler_module_b.ui.popview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.retaler_module_b.ui.adapter.AdpCounpon;
import com.app.retaler_module_b.ui.module.OrderUserCouponBean;
import com.app.retaler_module_b.ui.module.ProddetailCanCouponBean;
import com.app.retalier_core.util.dimen.DimenUtil;
import com.app.retalier_module_b.R;

import java.util.ArrayList;
import java.util.List;

public class PopWindowCounponOption extends PopupWindow implements View.OnClickListener {

    private View mPopView;
    private Context mContext;
    private RecyclerView recyclerView;
    private AdpCounpon adpCounpon;
    private AppCompatTextView tvSure;
    private List<OrderUserCouponBean> mDataList;
    private ProddetailCanCouponBean proddetailCanCouponBean;

    public PopWindowCounponOption(Context context, ProddetailCanCouponBean proddetailCanCouponBean) {
        super(context);
        mContext = context;
        this.proddetailCanCouponBean = proddetailCanCouponBean;
        init(context);
        setPopupWindow();
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        mDataList = new ArrayList<>();
        mPopView = inflater.inflate(R.layout.dlg_detail_counpon, null);
        tvSure = mPopView.findViewById(R.id.tv_sure);
        recyclerView = mPopView.findViewById(R.id.recyclew_counpon);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        tvSure.setOnClickListener(this);
        // Reads the bean's data during construction, so the bean must be non-null. Its list goes
        // straight to the adapter.
        List<ProddetailCanCouponBean.DataBean> data = proddetailCanCouponBean.getData();
        adpCounpon = new AdpCounpon(context,data);

        recyclerView.setAdapter(adpCounpon);
    }

    private void setPopupWindow() {
        this.setContentView(mPopView);// 设置View
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗口的宽
        // Computed once, with integer division: a screen height of 1921 gives 960.
        this.setHeight(DimenUtil.getScreenHeight() / 2);// 设置弹出窗口的高
        this.setFocusable(true);// 设置弹出窗口可获得焦点
        this.setAnimationStyle(R.style.popwindow_anim_style);// 设置动画
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Applied at construction rather than when shown; the reduced alpha stays until dismiss
        // resets it.
        this.setAlpha(0.7f);
    }

    /**
     * 设置窗口的相关属性
     */
    private void setAlpha(float alpha) {
        // Casts mContext, so the constructor needs an Activity, not just any Context.
        WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();

        params.alpha = alpha;
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(params);
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the base dismiss, so every call to dismiss, including the one from the
        // confirm button, restores full alpha.
        setAlpha(1f);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the confirm button is routed here, and it only closes the popup.
        if (id == R.id.tv_sure) {
            dismiss();
        }

    }
}
