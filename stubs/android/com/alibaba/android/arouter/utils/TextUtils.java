// Stand-in for ARouter's utils.TextUtils (com.alibaba.android.arouter): the one helper the app calls.
package com.alibaba.android.arouter.utils;

public final class TextUtils {
    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }
}
