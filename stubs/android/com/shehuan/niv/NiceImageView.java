// Stand-in for NiceImageView (com.shehuan.niv.NiceImageView): the app only uses it as an ImageView
// (Glide target), so this is a plain ImageView without the rounded-corner drawing.
package com.shehuan.niv;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class NiceImageView extends AppCompatImageView {
    public NiceImageView(Context context) {
        super(context);
    }

    public NiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
