/*
 * ScrollView that passes each scroll offset change to one optional listener. It also declines to
 * intercept a gesture whose summed horizontal travel exceeds its vertical travel. The listener can
 * be set or replaced at any time and is called only after the base class has handled the change.
 * The drag totals are instance fields: they are reset on every ACTION_DOWN and added to on every
 * ACTION_MOVE, so each gesture is judged from its own start.
 */
package com.app.retaler_module_b.ui.mview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView{
    private OnScollChangedListener onScollChangedListener = null;

    public ObservableScrollView(final Context context) {
        super(context);
    }

    public ObservableScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
    public ObservableScrollView(final Context context, final AttributeSet attrs,
                                final int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * 设置滑动接口
     * @param onScollChangedListener
     */
    public void setOnScollChangedListener(
            final OnScollChangedListener onScollChangedListener) {
        this.onScollChangedListener = onScollChangedListener;
    }

    /**
     * 滑动回调方法
     */
    public interface OnScollChangedListener {
        /**
         * Receives this view, the new horizontal and vertical offsets, then the previous ones, in
         * that order.
         */
        void onScrollChanged(ObservableScrollView who, int l, int t, int oldl, int oldt);
    }

    @Override
    protected void onScrollChanged(final int x, final int y, final int oldx, final int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (onScollChangedListener != null) {
            onScollChangedListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    /**
     * Running absolute travel per axis since the last down event, plus the last touch point used
     * to compute each step.
     */
    private float xDistance, yDistance, xLast, yLast;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                // For example, moves of (+10, +3) then (-8, +2) give xDistance 18 and yDistance 5.
                // Interception is then refused and the children keep the drag.
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;

                // mostly horizontal drags are left to the children
                if(xDistance > yDistance){
                    return false;
                }
        }

        // Down events, and moves that are not mostly horizontal, fall through to the normal
        // ScrollView decision.
        return super.onInterceptTouchEvent(ev);
    }

}
