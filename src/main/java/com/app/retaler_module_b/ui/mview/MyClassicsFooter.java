/*
 * Refresh footer built on the SmartRefresh classic base class. It has one constructor that passes
 * style attributes through, and it overrides the no-more-data handler.
 */
package com.app.retaler_module_b.ui.mview;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class MyClassicsFooter extends InternalClassics<MyClassicsFooter> implements RefreshFooter {
    public MyClassicsFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Reports false and stores nothing, so the flag passed in changes nothing on this footer.
        return false;
    }
}
