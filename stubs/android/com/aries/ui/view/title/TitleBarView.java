// Stand-in for AriesHoo's TitleBarView (com.aries.ui.view.title.TitleBarView): a row of left item,
// centred title and right item, filled from the layout attributes app:title_leftText,
// app:title_leftTextDrawable, app:title_titleMainText and app:title_rightText
// (stubs/android/res/values/attrs_stubs.xml), with the setters the app calls.
package com.aries.ui.view.title;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBarView extends LinearLayout {
    private final TextView left, title, right;

    public TitleBarView(Context context) {
        this(context, null);
    }

    /**
     * Has no status bar padding or bottom divider, both of which the library's TitleBarView
     * offers.
     */
    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        left = item(context, 15, 0);
        title = item(context, 18, 1);
        title.setGravity(Gravity.CENTER);
        right = item(context, 15, 0);
        left.setText(text(context, attrs, "title_leftText"));
        title.setText(text(context, attrs, "title_titleMainText"));
        right.setText(text(context, attrs, "title_rightText"));
        TypedArray a = attr(context, attrs, "title_leftTextDrawable");
        if (a != null) {
            left.setCompoundDrawablesWithIntrinsicBounds(a.getDrawable(0), null, null, null);
            a.recycle();
        }
    }

    private TextView item(Context context, int sp, float weight) {
        TextView v = new TextView(context);
        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        v.setPadding(pad, 0, pad, 0);
        v.setGravity(Gravity.CENTER_VERTICAL);
        addView(v, new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, weight));
        return v;
    }

    private static TypedArray attr(Context context, AttributeSet attrs, String name) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        return attrs == null || id == 0 ? null : context.obtainStyledAttributes(attrs, new int[]{id});
    }

    private static CharSequence text(Context context, AttributeSet attrs, String name) {
        TypedArray a = attr(context, attrs, name);
        if (a == null) return null;
        CharSequence s = a.getText(0);
        a.recycle();
        return s;
    }

    public TitleBarView setOnLeftTextClickListener(OnClickListener l) {
        left.setOnClickListener(l);
        return this;
    }

    public TitleBarView setOnRightTextClickListener(OnClickListener l) {
        right.setOnClickListener(l);
        return this;
    }

    public TitleBarView setRightText(int id) {
        right.setText(id);
        return this;
    }
}
