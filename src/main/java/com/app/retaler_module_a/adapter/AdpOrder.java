/*
 * Feeds a ViewPager with fragment pages and tab titles taken from two parallel lists. updateData
 * swaps both lists together, then asks the pager to rebuild.
 */
package com.app.retaler_module_a.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.app.retalier_core.ui.fragment.base.CoreFragment;

import java.util.List;

public class AdpOrder extends FragmentStatePagerAdapter {
    private List<CoreFragment> fragments;
    private List<String> tabNames;
    public AdpOrder(FragmentManager fm, int behavior, List<CoreFragment> fragments, List<String> tabNames) {
        super(fm, behavior);
        this.fragments = fragments;
        this.tabNames = tabNames;
    }


    @Override
    public CoreFragment getItem(int position) {
        // A null or empty list yields null; getCount returns 0 in both cases.
        if (fragments != null && fragments.size() != 0) {
            return fragments.get(position);
        }
        return null;
    }

    public void updateData(List<CoreFragment> fragmentList, List<String> tabList) {
        this.fragments = fragmentList;
        this.tabNames = tabList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE; // after updateData, pages shown so far are made again from the new list
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // tabNames must be at least as long as fragments, since titles are read by the same index.
        return tabNames.get(position);
    }
}
