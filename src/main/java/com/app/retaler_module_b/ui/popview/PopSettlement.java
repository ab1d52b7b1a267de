/*
 * Full-screen popup, centred over the activity's decor view, that shows one settlement record. It
 * displays order text fields, a status label and a channel label derived from codes, three money
 * amounts, two further fields, and a product list fed to an adapter inside a list that sizes to
 * all its rows. show fills the views from the bean, displays the popup, and then attaches the
 * cancel and confirm handlers. Those handlers report 0 or 1 to an optional listener. Neither
 * handler dismisses the popup itself, and closing by outside touch is turned off.
 */
package com.app.retaler_module_b.ui.popview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.retaler_module_b.ui.adapter.SettlementPopAdapter;
import com.app.retaler_module_b.ui.module.ProductBean;
import com.app.retaler_module_b.ui.mview.NoListView;
import com.app.retalier_module_b.R;

public class PopSettlement extends PopupWindow {

    private Activity mContext;
    private View parentView;
    private TextView[] textViews;
    private NoListView listView;
    private SettlementPopAdapter settlementPopAdapter;
    public OnSettlementListener onSettlementListener;

    public void setOnSettlementListener(OnSettlementListener onSettlementListener) {
        this.onSettlementListener = onSettlementListener;
    }

    public PopSettlement(Activity mContext) {
        super(mContext);
        this.mContext = mContext;
        initView();
    }

    private void initView() {
        parentView = View.inflate(mContext, R.layout.pop_settlement, null);
        setContentView(parentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true); // 设置PopupWindow可获得焦点
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Fixed slots: 0–4 are order text fields, 5–7 money amounts, 8–9 two further fields, 10
        // the cancel button and 11 the confirm button. show and setShowInfo index this array
        // directly, so the slots must stay in this order.
        textViews = new TextView[12];
        textViews[0] = parentView.findViewById(R.id.tv_order_no);
        textViews[1] = parentView.findViewById(R.id.tv_user_name);
        textViews[2] = parentView.findViewById(R.id.tv_status);
        textViews[3] = parentView.findViewById(R.id.tv_channel);
        textViews[4] = parentView.findViewById(R.id.tv_retailer_name);
        textViews[5] = parentView.findViewById(R.id.tv_order_price);
        textViews[6] = parentView.findViewById(R.id.tv_js_money);
        textViews[7] = parentView.findViewById(R.id.tv_bt_money);
        textViews[8] = parentView.findViewById(R.id.tv_order_pt);
        textViews[9] = parentView.findViewById(R.id.tv_hx_complete_pt);
        textViews[10] = parentView.findViewById(R.id.tv_cancle);
        textViews[11] = parentView.findViewById(R.id.tv_true);


        // NoListView, so the list lays out every product row instead of scrolling on its own.
        listView = parentView.findViewById(R.id.lv_list);

    }


    public void show(ProductBean data) {
        setShowInfo(data);
        showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // setOnClickListener replaces the previous handler, so calling show again does not stack
        // handlers.
        textViews[10].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSettlementListener != null){
                    // 0 is sent for the cancel button; 1 is sent for the confirm button below.
                    onSettlementListener.onSettlementListener(0);
                }
            }
        });

        textViews[11].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSettlementListener != null){
                    onSettlementListener.onSettlementListener(1);
                }
            }
        });

    }


    private void setShowInfo(ProductBean data) {
        ProductBean.DataBean dataBean = data.getData();
        // Returns early without clearing anything, so the popup still shows, holding whatever the
        // views contained before.
        if (dataBean == null){
            return;
        }


        // A null field is skipped rather than cleared, so a reused popup can keep the value from
        // an earlier record.
        if (dataBean.getOrder_no() != null) {
            textViews[0].setText(dataBean.getOrder_no());
        }
        if (dataBean.getUser_name() != null) {
            textViews[1].setText(dataBean.getUser_name());
        }
        String status = "";
        // Codes 0 to 4 map to fixed labels. Any other code leaves status empty, which clears the
        // field, unlike the null checks around it.
        switch (dataBean.getStatus()) {
            case 0:
                status = "未接单";
                break;
            case 1:
                status = "已安装";
                break;
            case 2:
                status = "部分安装";
                break;
            case 3:
                status = "待安装";
                break;
            case 4:
                status = "需调货";
                break;
            default:
                break;
        }
        textViews[2].setText(status);
        if (dataBean.getChannel() != null) {
            // Two known channel codes get their own labels, and any other non-null code gets the
            // fallback label. A null channel leaves the field unchanged.
            if (dataBean.getChannel().equals("taobao")) {
                textViews[3].setText("天猫");
            } else if (dataBean.getChannel().equals("360buy")) {
                textViews[3].setText("京东");

            } else {
                textViews[3].setText("其他");
            }
        }
        if (dataBean.getRetailer_name() != null) {
            textViews[4].setText(dataBean.getRetailer_name());
        }


        // A new adapter on each show replaces the previous record's rows.
        settlementPopAdapter = new SettlementPopAdapter(mContext, dataBean.getProd());
        listView.setAdapter(settlementPopAdapter);
        // Each amount is appended after the currency sign in its plain string form, with no
        // formatting here. For example, 12.5 is shown as "¥ 12.5".
        textViews[5].setText("¥ " + dataBean.getOrder_price());
        textViews[6].setText("¥ " + dataBean.getJs_money());
        textViews[7].setText("¥ " + dataBean.getBt_money());
        if (dataBean.getOrder_pt() != null) {
            textViews[8].setText(dataBean.getOrder_pt());
        }

        if (dataBean.getHx_complete_pt() != null) {
            // Converted with toString before it is shown.
            textViews[9].setText(dataBean.getHx_complete_pt().toString());
        }
    }


    public interface OnSettlementListener {
        void onSettlementListener(int type);
    }


}
