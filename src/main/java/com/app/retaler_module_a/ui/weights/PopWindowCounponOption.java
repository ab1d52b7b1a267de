/*
 * Constructor order matters: init builds the view and an adapter over mDataList, and
 * setPopupWindow sizes the popup and dims the host window. getCouponData then fills that same list
 * asynchronously and refreshes the adapter. The selection callback and the listener share
 * mDataList's checked flags. Closing through the overridden dismiss undoes the dimming.
 */
package com.app.retaler_module_a.ui.weights;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.retaler_module_a.R;
import com.app.retaler_module_a.adapter.AdpCounpon;
import com.app.retaler_module_a.bean.OrderUserCouponBean;
import com.app.retalier_core.net.RestClient;
import com.app.retalier_core.net.callback.ISuccess;
import com.app.retalier_core.util.dimen.DimenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Half-screen coupon picker for one draft order: lists the retailer's unused coupons that the
 * order can take (pub/coupon_list narrowed by order_id), the current one checked. A tap reports
 * the coupon, a tap on the checked one reports null (cleared); either way the popup closes.
 */
public class PopWindowCounponOption extends PopupWindow implements View.OnClickListener {

    private View mPopView;
    private Context mContext;
    private AdpCounpon adpCounpon;
    private List<OrderUserCouponBean> mDataList;
    private OnItemClickListener mListener;

    public PopWindowCounponOption(Context context, String orderId, String couponId) {
        super(context);
        mContext = context;
        init(context);
        setPopupWindow();
        getCouponData(orderId, couponId);
    }

    private void init(Context context) {
        mPopView = LayoutInflater.from(context).inflate(R.layout.dlg_detail_counpon, null);
        mPopView.findViewById(R.id.tv_sure).setOnClickListener(this);
        RecyclerView recyclerView = mPopView.findViewById(R.id.recyclew_counpon);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mDataList = new ArrayList<>();
        adpCounpon = new AdpCounpon(context, mDataList);
        adpCounpon.setOnSelect(new AdpCounpon.onClickType() {
            @Override
            public void Select(int position) {
                // Toggle: the new state is computed before all flags are cleared, so at most one
                // coupon ends checked. E.g. with A checked, tapping A clears every flag and
                // reports null; tapping B checks only B and reports B.
                OrderUserCouponBean bean = mDataList.get(position);
                boolean checked = !bean.isChecked();
                for (OrderUserCouponBean b : mDataList) {
                    b.setChecked(false);
                }
                bean.setChecked(checked);
                adpCounpon.notifyDataSetChanged();
                // The listener may still be unset; the popup then closes without reporting.
                if (mListener != null) {
                    mListener.setOnItemClick(mPopView, checked ? bean : null);
                }
                dismiss();
            }
        });
        recyclerView.setAdapter(adpCounpon);
    }

    private void setPopupWindow() {
        setContentView(mPopView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Half the screen height, in pixels, however many coupons there are.
        setHeight(DimenUtil.getScreenHeight() / 2);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Dims the host activity already at construction, before show; only dismiss sets it back
        // to 1.
        setAlpha(0.7f);
    }

    private void getCouponData(String orderId, final String couponId) {
        RestClient.builder()
                .url("pub", "coupon_list")
                .params("is_used", 0)
                .params("is_expired", 0)
                .params("order_id", orderId)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject object = JSON.parseObject(response);
                        if (object.getInteger("err_code") == 0) {
                            // The coupons sit in data.data; any non-zero err_code leaves the list
                            // empty without a message.
                            JSONArray data = object.getJSONObject("data").getJSONArray("data");
                            for (int i = 0; i < data.size(); i++) {
                                // Each element is turned back into text and parsed again as an
                                // OrderUserCouponBean.
                                OrderUserCouponBean bean = JSON.parseObject(data.getJSONObject(i).toJSONString(), OrderUserCouponBean.class);
                                // TextUtils.equals is null-safe: a null couponId checks nothing
                                // unless a coupon's id is also null.
                                bean.setChecked(TextUtils.equals(couponId, bean.getId()));
                                mDataList.add(bean);
                            }
                            adpCounpon.notifyDataSetChanged();
                        }
                    }
                })
                .build().get();
    }

    private void setAlpha(float alpha) {
        // Throws ClassCastException if the context is not an Activity.
        WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
        params.alpha = alpha;
        ((Activity) mContext).getWindow().setAttributes(params);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void dismiss() {
        // Selection and tv_sure both close through here, restoring the host window's alpha.
        super.dismiss();
        setAlpha(1f);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_sure) {
            // Closes without calling the listener, so nothing is reported.
            dismiss();
        }
    }

    public interface OnItemClickListener {
        void setOnItemClick(View v, OrderUserCouponBean bean);
    }
}
