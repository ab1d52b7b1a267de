package com.app.retalier_core.util.toast;

import android.widget.Toast;

import com.app.retalier_core.app.Core;

/**
 * Toasts on the application context; callers are on the main thread.
 */
public class ToastUtils {

    public static void show(final CharSequence msg, final int duration) {
        Toast.makeText(Core.getContext(), msg, duration).show();
    }

    public static void ShowToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }
}
