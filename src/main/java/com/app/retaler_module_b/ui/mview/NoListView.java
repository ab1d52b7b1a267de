/*
 * ListView that measures itself to the height of all its rows instead of scrolling inside a taller
 * scrolling parent. Whatever height its parent offers is replaced by a large AT_MOST limit, and
 * the width spec passes through unchanged.
 */
package com.app.retaler_module_b.ui.mview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class NoListView extends ListView {
    public NoListView(Context context) {
        super(context);
    }

    public NoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with an unbounded height so every item is shown inside a scrolling parent
        int expandSpec =MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        // The shift by 2 is needed because MeasureSpec keeps the mode in the top two bits. The
        // size must fit in the remaining 30 bits, or it would corrupt the mode.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
