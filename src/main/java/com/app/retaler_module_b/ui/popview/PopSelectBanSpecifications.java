/*
 * Full-width popup with a fixed height of 800 pixels that shows choices in a grid, with one fixed
 * entry placed before the caller's items. It reports the tapped text together with a
 * caller-supplied type. show fills the grid and then anchors the popup below a view. setShowInfo
 * ends with update(), so it can also refresh a popup that is already showing. The window neither
 * takes focus nor closes on outside touches; instead, taps on its root view close it.
 */
package com.app.retaler_module_b.ui.popview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.app.retaler_module_b.ui.adapter.commodityadapter.PopSelectSpcificationAdapter;
import com.app.retalier_module_b.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择禁售范围
 */
public class PopSelectBanSpecifications extends PopupWindow {
    private Activity mContext;
    private View parentView;
    private GridView mGridView;
    private PopSelectSpcificationAdapter popSelectSpcificationAdapter;

    private OnSelectBanSpecificationsListener onSelectBanSpecificationsListener;

    public void setOnSelectBanSpecificationsListener(OnSelectBanSpecificationsListener onSelectBanSpecificationsListener) {
        this.onSelectBanSpecificationsListener = onSelectBanSpecificationsListener;
    }

    public PopSelectBanSpecifications(Activity mContext) {
        super(mContext);
        this.mContext = mContext;
        initView();
    }

    private void initView() {
        parentView = View.inflate(mContext, R.layout.pop_select_specifications, null);
        setContentView(parentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // Raw pixels, not density-independent units, so the share of the screen this covers
        // differs between devices.
        setHeight(800);
        setFocusable(false); // 设置PopupWindow不可获得焦点
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mGridView = parentView.findViewById(R.id.gv_GridView);
        // Stands in for the outside-touch dismissal turned off above: any tap that reaches the
        // root view itself closes the popup.
        parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }


    public void show(View view, List<String> list,int type) {
        setShowInfo(list,type);
        showAsDropDown(view);
    }


    public void setShowInfo(List<String> mlist,int type) {
        // Type 0 gives a single column; every other type gives three.
        if (type == 0){
            mGridView.setNumColumns(1);
        }else{
            mGridView.setNumColumns(3);
        }
        // A new list is built on each call, so the caller's list is never modified. For example,
        // [A, B] becomes [fixed entry, A, B], and grid position 0 returns the fixed entry.
        List<String> list = new ArrayList<>();
        list.add(0,"全部");
        list.addAll(mlist);
        popSelectSpcificationAdapter = new PopSelectSpcificationAdapter(mContext,list);
        mGridView.setAdapter(popSelectSpcificationAdapter);
        // A new item listener is attached on every call, capturing this call's type and list, so a
        // tap always reports the latest data.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // With no listener set, a tap does nothing and the popup stays open.
                if (onSelectBanSpecificationsListener != null){
                    onSelectBanSpecificationsListener.onSelectBanSpecificationsListener(type,list.get(i));
                    dismiss();
                }
            }
        });
        update();
    }

    public interface OnSelectBanSpecificationsListener{
        void onSelectBanSpecificationsListener(int type, String selectItem);
    }
}
