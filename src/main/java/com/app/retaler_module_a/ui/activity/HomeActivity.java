/*
 * Hosts the main screen: a bottom bar of five tabs over a body that shows one fragment at a time.
 * Five parallel arrays are built in the same tab order, so position i means the same tab in each
 * of them. Taps on the index, cart and mine tabs recolour the bar and swap fragments with
 * hide/show, while the all and order tabs open other screens through ARouter. mCurrentFragment
 * tracks the visible fragment and is the "from" side of every swap.
 */
package com.app.retaler_module_a.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.retaler_module_a.R;
import com.app.retaler_module_a.ui.activity.fragment.AllFragment;
import com.app.retaler_module_a.ui.activity.fragment.MineFragment;
import com.app.retaler_module_a.ui.activity.fragment.OrderFragment;
import com.app.retaler_module_a.ui.activity.fragment.ShopCartFragment;
import com.app.retaler_module_b.ui.fragment.FragmentFist;
import com.app.retalier_core.app.user.AccountManager;
import com.app.retalier_core.app.user.ResellerListBean;
import com.app.retalier_core.ui.activity.base.CoreActivtiy;
import com.app.retalier_core.ui.fragment.base.CoreFragment;

import java.util.List;

@Route(path = "/core/home")
public class HomeActivity extends CoreActivtiy {

    private CoreFragment mHomeFragment;//主页
    private CoreFragment mCurrentFragment;//当前显示的Fragment
    private CoreFragment mAllFragment;//全部
    private CoreFragment mShopCartFragment;//购物车
    private CoreFragment mOrderFragment;//订单
    private CoreFragment mMineFragment;//我的

    /**
     * initData begins this transaction and initEvents commits it once for the first fragment.
     * switchFragment replaces it with a new transaction on each call, since a committed
     * FragmentTransaction cannot be reused.
     */
    private FragmentTransaction mTransaction;

    private TextView[] mTextViews;
    private ImageView[] mImageViews;
    private RelativeLayout[] mLayBtns;
    private int[] mDefaultImages;
    private int[] mSelectedImages;
    private CoreFragment[] mFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs are made anew below, so a re-created screen must not get the old ones back as well.
        super.onCreate(null);
        setContentView(R.layout.activity_home);
        // initView and initData must run before initEvents, which walks mLayBtns, reads the image
        // arrays and commits mTransaction.
        initView();

        initData();

        initEvents();
    }

    private void initView() {
        // The order here is index, all, shopcart, order, mine, and it must match mDefaultImages,
        // mSelectedImages and mFragment, because setCurrentButton and onClick index all of them by
        // the same position.
        mTextViews = new TextView[]{findViewById(R.id.tv_index), findViewById(R.id.tv_all), findViewById(R.id.tv_shopcart), findViewById(R.id.tv_order), findViewById(R.id.tv_mine)};
        mImageViews = new ImageView[]{findViewById(R.id.iv_index), findViewById(R.id.iv_all), findViewById(R.id.iv_shopcart), findViewById(R.id.iv_order), findViewById(R.id.iv_mine)};
        mLayBtns = new RelativeLayout[]{findViewById(R.id.lay_index), findViewById(R.id.lay_all), findViewById(R.id.lay_shopcart), findViewById(R.id.lay_order), findViewById(R.id.lay_mine)};
    }

    private void initData() {
        mTransaction = getSupportFragmentManager().beginTransaction();

        mHomeFragment = new FragmentFist();
        mAllFragment = new AllFragment();
        mOrderFragment = new OrderFragment();
        mShopCartFragment = new ShopCartFragment();
        mMineFragment = new MineFragment();

        mDefaultImages = new int[]{R.drawable.nav_index, R.drawable.nav_all, R.drawable.nav_shopcart, R.drawable.nav_order, R.drawable.nav_mine};
        mSelectedImages = new int[]{R.drawable.nav_index_selected, R.drawable.nav_all_selected, R.drawable.nav_shopcart_selected, R.drawable.nav_order_selected, R.drawable.nav_mine_selected};
        mFragment = new CoreFragment[]{mHomeFragment, mAllFragment, mShopCartFragment, mOrderFragment, mMineFragment};
    }

    private void initEvents() {
        for (RelativeLayout layBtn : mLayBtns) {
            layBtn.setOnClickListener(this);
        }

        // getIntExtra returns -1 when the extra is missing, so a missing extra or -1 shows tab 0.
        // Any other value, such as 0 or 3, shows tab 2.
        if (getIntent().getIntExtra("switchNumber", -1) == -1) {//未指定切换页时显示首页，否则显示购物车
            setCurrentButton(0);
            mCurrentFragment = mFragment[0];
            // The fragment is added with its static tag, so switchFragment can find it by tag as
            // well as through isAdded.
            mTransaction.add(R.id.lay_body, mFragment[0], mFragment[0].getStaticTag()).commit();
        } else {
            setCurrentButton(2);
            if (mCurrentFragment == null) {
                mCurrentFragment = mFragment[2];
                mTransaction.add(R.id.lay_body, mFragment[2], mFragment[2].getStaticTag()).commit();
            } else {
                switchFragment(mCurrentFragment, mFragment[2]);
            }
        }
    }

    /**
     * desc 切换Fragment
     */
    public void switchFragment(CoreFragment from, CoreFragment to) {
        mTransaction = getSupportFragmentManager().beginTransaction();
        // A fragment is added only if it is neither attached nor found under its tag; otherwise it
        // is just shown. For example, the first tap on cart adds the cart fragment and later taps
        // only show it, and the old fragment is hidden in both cases.
        if (!to.isAdded() && getSupportFragmentManager().findFragmentByTag(to.getStaticTag()) == null) {//没有被添加过 &没有找到该Fragment
            mTransaction.hide(from).add(R.id.lay_body, to, to.getStaticTag()).commit();
        } else {
            mTransaction.hide(from).show(to).commit();
        }
        // Set right away even though commit runs later, so the next swap hides this fragment.
        mCurrentFragment = to;
    }

    /**
     * desc 设置按钮焦点和Icon
     */
    private void setCurrentButton(int index) {
        // Loops over all five buttons so exactly one gets the selected colour and icon. An index
        // outside 0 to 4 leaves every tab in the default look.
        for (int i = 0; i < mLayBtns.length; i++) {
            if (i == index) {
                mTextViews[i].setTextColor(mContext.getColor(R.color.nav_default_color_selected));
                mImageViews[i].setImageResource(mSelectedImages[i]);
            } else {
                mTextViews[i].setTextColor(mContext.getColor(R.color.nav_default_color));
                mImageViews[i].setImageResource(mDefaultImages[i]);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.lay_index) {
            setCurrentButton(0);
            switchFragment(mCurrentFragment, mFragment[0]);

        } else if (id == R.id.lay_all) {
            // Joins the linked reseller ids with commas: ids 12 and 34 give "12,34", and an empty
            // list gives an empty string. The bar highlight and the body fragment stay unchanged.
            List<ResellerListBean> resellers =  AccountManager.getUserInfo().getLink_reseller_list();
            StringBuffer sbf = new StringBuffer();
            for(int i=0;i<resellers.size();i++){
                if(sbf.length()>0){
                    sbf.append(","+resellers.get(i).getReseller_id());
                }else {
                    sbf.append(resellers.get(i).getReseller_id());
                }
            }


            ARouter.getInstance().build("/module_b/CommodityListActivity").withString("reseller_id",sbf.toString()).navigation();

        } else if (id == R.id.lay_shopcart) {
            setCurrentButton(2);
            switchFragment(mCurrentFragment, mFragment[2]);
        } else if (id == R.id.lay_order) {
            // Opens the order screen with type 0, leaving the tab bar and body as they were.
            ARouter.getInstance().build("/moudulea/orderActivity").withInt("type",0).navigation();
        } else if (id == R.id.lay_mine) {
            setCurrentButton(4);
            switchFragment(mCurrentFragment, mFragment[4]);
        }
    }
}
