// Stand-in for XTabLayout (com.androidkun.xtablayout.XTabLayout): the app calls only
// setupWithViewPager, setTabMode and MODE_FIXED, which material TabLayout has with the same meaning.
package com.androidkun.xtablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class XTabLayout extends TabLayout {
    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
