package com.app.retalier_core.util.toast;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.app.retalier_core.app.Core;

/**
 * Toasts on the application context; callable from any thread.
 */
public class ToastUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void show(final CharSequence msg, final int duration) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Core.getContext(), msg, duration).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            HANDLER.post(r);
        }
    }

    public static void ShowToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }
}
