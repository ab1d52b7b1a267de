/*
 * Shows O2O orders in four swipeable tabs, each a MuiltOrderFragment that gets a status code and
 * type "2" as arguments. onCreate binds the views, builds the fragments and their tab titles in
 * matching order, then attaches the adapter to the pager and the tab strip and opens the page
 * chosen by the intent's "type" extra.
 */
package com.app.retaler_module_a.ui.activity.activity;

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
import com.app.retaler_module_a.ui.activity.fragment.MuiltOrderFragment;
import com.app.retalier_core.ui.activity.base.CoreActivtiy;
import com.app.retalier_core.ui.fragment.base.CoreFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * o2o订单
 */
@Route(path = "/moudulea/ofoorderActivity")
public class OfoOrderActivity extends CoreActivtiy {

    private ImageView ivBack;
    private TextView tvTitle;
    private ViewPager vpContent;
    private XTabLayout xTabLayout;
    private List<String> tabNames;
    private List<CoreFragment> fragments;
    private AdpOrder mPageAdapter;
    private CoreFragment mReadyFragment;
    private CoreFragment mReadyInstallFragment;
    private CoreFragment mReady2InstallFragment;
    private CoreFragment mInstalledFragment;
    private CoreFragment mSeasoningFragment;

    /**
     * Start page index from the intent extra "type"; it is -1 when absent, and ViewPager clamps
     * that, like any out-of-range index, to the nearest valid page.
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
        // A limit of 6 covers all four pages, so no page is destroyed while swiping.
        vpContent.setOffscreenPageLimit(6);
    }

    private void initData() {
        miType = getIntent().getIntExtra("type", -1);
        tvTitle.setText("O2O订单");

        tabNames = new ArrayList<>();
        fragments = new ArrayList<>();
        mReadyFragment = new MuiltOrderFragment();
        mReadyInstallFragment = new MuiltOrderFragment();
        mInstalledFragment = new MuiltOrderFragment();
        mSeasoningFragment = new MuiltOrderFragment();

        // Status codes per tab are 0, 3, 1 and 4, the same codes the detail screen shows as not
        // accepted, waiting to install, installed and needs transfer.
        Bundle readyArgs = new Bundle();
        readyArgs.putString("status", "0");
        readyArgs.putString("type", "2");
        mReadyFragment.setArguments(readyArgs);

        Bundle readyInstallArgs = new Bundle();
        readyInstallArgs.putString("status", "3");
        readyInstallArgs.putString("type", "2");
        mReadyInstallFragment.setArguments(readyInstallArgs);

        Bundle installedArgs = new Bundle();
        installedArgs.putString("status", "1");
        installedArgs.putString("type", "2");
        mInstalledFragment.setArguments(installedArgs);

        Bundle seasoningArgs = new Bundle();
        seasoningArgs.putString("status", "4");
        seasoningArgs.putString("type", "2");
        mSeasoningFragment.setArguments(seasoningArgs);

        fragments.add(mReadyFragment);
        fragments.add(mReadyInstallFragment);
        fragments.add(mInstalledFragment);
        fragments.add(mSeasoningFragment);
        // Titles must be added in the same order as the fragments, since the two lists are paired
        // by index.
        tabNames.add("待接单");


        tabNames.add("待安装");

        tabNames.add("已安装");

        tabNames.add("调货中");


        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed; the others
        // stay started.
        mPageAdapter = new AdpOrder(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments, tabNames);


    }

    private void initEvents() {
        // The adapter is set before setupWithViewPager, so the tab strip is built from it;
        // MODE_FIXED then spreads the four tabs across the width.
        vpContent.setAdapter(mPageAdapter);
        xTabLayout.setupWithViewPager(vpContent);
        xTabLayout.setTabMode(XTabLayout.MODE_FIXED);
        //设置当前状态
        vpContent.setCurrentItem(miType);

    }


    @Override
    public void onClick(View v) {
        // Back only finishes, which returns to whatever screen opened this one.
        if (v.getId() == R.id.iv_back) {
            this.finish();
        }
    }
}
