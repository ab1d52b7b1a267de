// Stand-in for SmartRefreshLayout 1.1's InternalClassics (com.scwang.smartrefresh.layout): the
// generic base the app's MyClassicsFooter extends; it draws nothing.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class InternalClassics<T extends InternalClassics> extends RelativeLayout {
    public InternalClassics(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
