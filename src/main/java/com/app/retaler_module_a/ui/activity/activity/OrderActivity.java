/*
 * Lists orders in six swipeable tabs, each a MuiltOrderFragment given type "1" plus an st status
 * filter and an ispay payment filter. onCreate binds the views, builds the fragments and their
 * titles in matching order, then attaches the adapter, links the tab strip and opens the page
 * named by the intent's "type" extra. Back goes to HomeActivity rather than just closing this
 * screen.
 */
package com.app.retaler_module_a.ui.activity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.androidkun.xtablayout.XTabLayout;
import com.app.retaler_module_a.R;
import com.app.retaler_module_a.adapter.AdpOrder;
import com.app.retaler_module_a.ui.activity.HomeActivity;
import com.app.retaler_module_a.ui.activity.fragment.MuiltOrderFragment;
import com.app.retalier_core.ui.activity.base.CoreActivtiy;
import com.app.retalier_core.ui.fragment.base.CoreFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有订单集合
 */
@Route(path = "/moudulea/orderActivity")
public class OrderActivity extends CoreActivtiy {

    private ImageView ivBack;
    private TextView tvTitle;
    private ViewPager vpContent;
    private XTabLayout xTabLayout;
    private List<String> tabNames;
    private List<CoreFragment> fragments;
    private AdpOrder mPageAdapter;
    private CoreFragment allFragment;
    private CoreFragment noPayFragment;
    private CoreFragment noSendFragemnt;
    private CoreFragment sendFragment;
    private CoreFragment receiveFragment;
    private CoreFragment returnFragment;

    /**
     * Start page from the intent extra "type"; it is -1 when absent, which ViewPager clamps to the
     * first page.
     */
    private int miType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        ARouter.getInstance().inject(this);
        initView();
        initData();
        initEvents();
    }

    private void initView() {
        tvTitle = findViewById(R.id.toolbar_title);
        ivBack = findViewById(R.id.iv_back);
        vpContent = findViewById(R.id.vp_body);
        xTabLayout = findViewById(R.id.xTablayout);
        ivBack.setOnClickListener(this);
        // There are six pages and the limit is 6, so every page stays alive while swiping.
        vpContent.setOffscreenPageLimit(6);
    }

    private void initData() {
        miType = getIntent().getIntExtra("type", -1);
        tvTitle.setText("订单");

        tabNames = new ArrayList<>();
        fragments = new ArrayList<>();
        allFragment = new MuiltOrderFragment();
        noPayFragment = new MuiltOrderFragment();
        noSendFragemnt = new MuiltOrderFragment();
        sendFragment = new MuiltOrderFragment();
        receiveFragment = new MuiltOrderFragment();
        returnFragment = new MuiltOrderFragment();
        // The all tab passes st and ispay as empty strings rather than leaving them out.
        Bundle allArgs = new Bundle();
        allArgs.putString("st", "");
        allArgs.putString("ispay", "");
        allArgs.putString("type", "1");
        allFragment.setArguments(allArgs);

        // The unpaid and unshipped tabs share st "0,1", two codes in one string, and differ only
        // by ispay "0" or "1".
        Bundle noPayArgs = new Bundle();
        noPayArgs.putString("st", "0,1");
        noPayArgs.putString("ispay", "0");
        noPayArgs.putString("type", "1");
        noPayFragment.setArguments(noPayArgs);

        Bundle noSendArgs = new Bundle();
        noSendArgs.putString("st", "0,1");
        noSendArgs.putString("ispay", "1");
        noSendArgs.putString("type", "1");
        noSendFragemnt.setArguments(noSendArgs);

        // Shipped uses st 3 with an empty ispay, received uses st 4 with ispay 1, and returns use
        // st 7 with an empty ispay.
        Bundle sendArgs = new Bundle();
        sendArgs.putString("st", "3");
        sendArgs.putString("ispay", "");
        sendArgs.putString("type", "1");
        sendFragment.setArguments(sendArgs);

        Bundle receiveArgs = new Bundle();
        receiveArgs.putString("st", "4");
        receiveArgs.putString("ispay", "1");
        receiveArgs.putString("type", "1");
        receiveFragment.setArguments(receiveArgs);

        Bundle returnArgs = new Bundle();
        returnArgs.putString("st", "7");
        returnArgs.putString("ispay", "");
        returnArgs.putString("type", "1");
        returnFragment.setArguments(returnArgs);

        fragments.add(allFragment);
        fragments.add(noPayFragment);
        fragments.add(noSendFragemnt);
        fragments.add(sendFragment);
        fragments.add(receiveFragment);
        fragments.add(returnFragment);
        // Titles pair with fragments by index, so both lists must keep the same order.
        tabNames.add("全部");
        tabNames.add("待付款");


        tabNames.add("待发货");

        tabNames.add("已发货");

        tabNames.add("已收货");


        tabNames.add("退货订单");


        // Under this behavior only the visible page is resumed; the rest stay started.
        mPageAdapter = new AdpOrder(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments, tabNames);


    }

    private void initEvents() {
        // No tab mode is set here, so the tab strip keeps its default mode, unlike the O2O list,
        // which fixes it.
        vpContent.setAdapter(mPageAdapter);
        xTabLayout.setupWithViewPager(vpContent);
        //设置当前状态
        vpContent.setCurrentItem(miType);

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            try {
                // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing HomeActivity
                // in the task and brings it to the front; if starting it throws, this screen just
                // finishes.
                Intent intent=new Intent(this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } catch (Exception e){
                this.finish();
            }

        }
    }
}
