package com.app.retaler_module_a.ui.weights.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import com.app.retalier_core.R;
import com.app.retalier_core.util.dimen.DimenUtil;

/**
 * Small centered dialog kept in one static field. A call that shows it makes it anew with that
 * caller's context; a call while it shows closes it.
 */
public class SuccessDlg {
    private static Dialog dialog;
    private static final int LOADER_SIZE_SCALE = 8;
    private static final int LOADER_OFFSET_SCALE = 10;
    private Context context;

    // Toggles the shared dialog: dismisses it if showing, otherwise shows it
    public static void showDiglog(Context context ){
        if (dialog==null || !dialog.isShowing()){
            dialog = new AppCompatDialog(context, R.style.dialog);
        }
        final int deviceWidth = DimenUtil.getScreenWidth();
        final int deviceHeight = DimenUtil.getScreenHeight();
        final Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Width is an eighth of the screen; height is an eighth plus a tenth. For example,
            // 1080x1920 gives 135 by 240+192 = 432.
            lp.width = deviceWidth / LOADER_SIZE_SCALE;
            lp.height = deviceHeight / LOADER_SIZE_SCALE;
            lp.height = lp.height + deviceHeight / LOADER_OFFSET_SCALE;
            lp.gravity = Gravity.CENTER;
        }

        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.show();
        }
    }

    /**
     * Uses cancel, so any cancel listener fires. This does nothing if the dialog was never created
     * or is hidden.
     */
    public static void stopLoading(){
        if (dialog!=null&&dialog.isShowing()){
            dialog.cancel();
        }
    }
}
