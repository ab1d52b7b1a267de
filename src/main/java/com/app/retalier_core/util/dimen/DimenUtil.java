/*
 * Gives the screen width and height in pixels from the Core context's display metrics, and
 * converts dp to pixels.
 */
package com.app.retalier_core.util.dimen;

import android.content.Context;

import com.app.retalier_core.app.Core;

/**
 * Screen size in pixels and dp conversion.
 */
public class DimenUtil {
    public static int getScreenWidth() {
        return Core.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Core.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static float dip2px(Context context, float dp) {
        // The added 0.5 rounds only when the caller truncates to int, e.g. 10 dp at density 1.5
        // gives 15.5, so 15.
        return dp * context.getResources().getDisplayMetrics().density + 0.5f;
    }
}
