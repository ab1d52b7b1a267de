/*
 * Builds and shows modal dialogs from static helpers: a confirm prompt, a titled confirm prompt,
 * an update prompt, a progress dialog and an address view. Each helper works in the same order. It
 * dismisses whatever dialog mDialog holds if that dialog is showing, creates a new dialog for the
 * given context, and inflates and fills its layout. It then attaches button handlers, sets the
 * content view, sizes the window from the screen size and shows it. Callers react through
 * IClickListener, which only the confirm button invokes, or IProgressListener, which gets the
 * progress label and the dialog before display.
 */
package com.app.retaler_module_a.ui.weights.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.app.retaler_module_a.bean.EmAddressBean;
import com.app.retalier_core.R;
import com.app.retalier_core.util.dimen.DimenUtil;

/**
 * All methods are static and share mDialog, so each call replaces the dialog that the previous
 * call left in that field.
 */
public class OptionDlg {
    private Context mContext;
    /**
     * Holds the dialog created last by any helper. Click handlers read this field when clicked,
     * not when created, so they act on whatever dialog it holds at that moment.
     */
    private static Dialog mDialog;
    /**
     * Divisor for the main height share: the window gets three eighths of the screen height.
     */
    private static final int LOADER_SIZE_SCALE = 8;
    /**
     * Divisor for the extra height: one tenth of the screen height is added on top.
     */
    private static final int LOADER_OFFSET_SCALE = 10;

    public static void showDiglog(Context context, String tag, IClickListener listener){
        if (mDialog != null && mDialog.isShowing()) { // the one shown before this call
            mDialog.dismiss();
        }
        // A new dialog per call binds it to the caller's context and to the dialog style from the
        // core module.
        mDialog = new AppCompatDialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(com.app.retaler_module_a.R.layout.dlg_option_a,null);
        AppCompatTextView tvtrip = view.findViewById(com.app.retaler_module_a.R.id.tv_trip);
        AppCompatButton btnsure = view.findViewById(com.app.retaler_module_a.R.id.btn_sure);
        AppCompatButton btncencel = view.findViewById(com.app.retaler_module_a.R.id.btn_cencel);
        tvtrip.setText(tag);
        btnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismissal, so if sure() throws, the dialog stays open.
                // A null listener fails here at click time, not when the dialog is shown.
                listener.sure();
                mDialog.dismiss();
            }
        });
        btncencel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; no callback tells the caller it was declined.
                mDialog.dismiss();
            }
        });

        mDialog.setContentView(view);

        final int deviceWidth = DimenUtil.getScreenWidth();
        final int deviceHeight = DimenUtil.getScreenHeight();
        final Window dialogWindow = mDialog.getWindow();
        // getWindow() can return null; sizing is then skipped and the dialog shows at its default
        // size.
        if (dialogWindow != null) {
            // The attributes object is edited in place before show(), so the size and gravity are
            // set before the window is displayed.
            final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = deviceWidth;
            // Integer division happens first. With a 1920-pixel screen, 1920 / 8 = 240, and times
            // 3 gives 720.
            lp.height = deviceHeight / LOADER_SIZE_SCALE*3;
            // Adds a tenth of the height: 720 + 1920 / 10 = 912 pixels, about 47.5% of the screen,
            // at full screen width.
            lp.height = lp.height + deviceHeight / LOADER_OFFSET_SCALE;
            lp.gravity = Gravity.CENTER;
        }

        mDialog.show();
    }



    /**
     * Same flow as showDiglog, but with a layout that also has a title line filled from title.
     */
    public static void showTitleDiglog(Context context,String title, String tag, IClickListener listener){
        if (mDialog != null && mDialog.isShowing()) { // the one shown before this call
            mDialog.dismiss();
        }
        mDialog = new AppCompatDialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(com.app.retaler_module_a.R.layout.dlg_option_b,null);
        AppCompatTextView tvtrip = view.findViewById(com.app.retaler_module_a.R.id.tv_trip);
        AppCompatTextView tvtitle = view.findViewById(com.app.retaler_module_a.R.id.tv_title);
        AppCompatButton btnsure = view.findViewById(com.app.retaler_module_a.R.id.btn_sure);
        AppCompatButton btncencel = view.findViewById(com.app.retaler_module_a.R.id.btn_cencel);
        tvtrip.setText(tag);
        tvtitle.setText(title);
        btnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.sure();
                mDialog.dismiss();
            }
        });
        btncencel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.setContentView(view);

        final int deviceWidth = DimenUtil.getScreenWidth();
        final int deviceHeight = DimenUtil.getScreenHeight();
        final Window dialogWindow = mDialog.getWindow();
        if (dialogWindow != null) {
            final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = deviceWidth;
            lp.height = deviceHeight / LOADER_SIZE_SCALE*3;
            lp.height = lp.height + deviceHeight / LOADER_OFFSET_SCALE;
            lp.gravity = Gravity.CENTER;
        }

        mDialog.show();
    }
    /**
     * Confirm callback. Only the sure button calls it, and the dialog is dismissed right after.
     */
    public interface IClickListener{
        public void sure();
    }
    /**
     * Same confirm and cancel flow as showDiglog, using the update-message layout, with tag as its
     * text.
     */
    public static void ShowUpdate(Context context, String tag,  IClickListener listener){
        if (mDialog != null && mDialog.isShowing()) { // the one shown before this call
            mDialog.dismiss();
        }
        mDialog = new AppCompatDialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(com.app.retaler_module_a.R.layout.dlg_option_updatemsg,null);
        AppCompatTextView tvtrip = view.findViewById(com.app.retaler_module_a.R.id.tv_trip);
        AppCompatButton btnsure = view.findViewById(com.app.retaler_module_a.R.id.btn_sure);
        AppCompatButton btncencel = view.findViewById(com.app.retaler_module_a.R.id.btn_cencel);
        tvtrip.setText(tag);
        btnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.sure();
                mDialog.dismiss();
            }
        });
        btncencel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.setContentView(view);

        final int deviceWidth = DimenUtil.getScreenWidth();
        final int deviceHeight = DimenUtil.getScreenHeight();
        final Window dialogWindow = mDialog.getWindow();
        if (dialogWindow != null) {
            final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = deviceWidth;
            lp.height = deviceHeight / LOADER_SIZE_SCALE*3;
            lp.height = lp.height + deviceHeight / LOADER_OFFSET_SCALE;
            lp.gravity = Gravity.CENTER;
        }

        mDialog.show();
    }


    /**
     * Receives the progress label and the dialog before display, so the caller can keep both to
     * update the text and close the dialog later.
     */
    public interface IProgressListener{
        public void progress(AppCompatTextView tvProgress,Dialog mDialog);
    }
    public static void showProgressDiglog(Context context, IProgressListener listener){
        // Like the other helpers, this closes the dialog shown before and makes one for this
        // context, so a dialog of a closed screen is never shown again.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = new AppCompatDialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(com.app.retaler_module_a.R.layout.dlg_option_c,null);
        AppCompatTextView tvProgress = view.findViewById(com.app.retaler_module_a.R.id.tv_progress);
        // Runs before setContentView and show(), so text set here is in place at first draw. A
        // null listener throws here, after mDialog already holds the new dialog, and show() is
        // never reached.
        listener.progress(tvProgress,mDialog);
        mDialog.setContentView(view);

        final int deviceWidth = DimenUtil.getScreenWidth();
        final int deviceHeight = DimenUtil.getScreenHeight();
        final Window dialogWindow = mDialog.getWindow();
        if (dialogWindow != null) {
            final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = deviceWidth;
            lp.height = deviceHeight / LOADER_SIZE_SCALE*3;
            lp.height = lp.height + deviceHeight / LOADER_OFFSET_SCALE;
            lp.gravity = Gravity.CENTER;
        }

        mDialog.show();
    }

    /**
     * Read-only address view with one button that only closes it. addressBean must not be null,
     * because its getters are called while the views are filled.
     */
    public static void showAmAddressDialog(Context context, EmAddressBean addressBean){
        //收货地址弹窗
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = new AppCompatDialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(com.app.retaler_module_a.R.layout.dlg_option_address,null);
        AppCompatTextView tvcode = view.findViewById(com.app.retaler_module_a.R.id.tv_code_address);
        AppCompatTextView tvaddress = view.findViewById(com.app.retaler_module_a.R.id.tv_address);
        AppCompatTextView tvcontact = view.findViewById(com.app.retaler_module_a.R.id.tv_contact_address);
        AppCompatTextView tvcontactphone = view.findViewById(com.app.retaler_module_a.R.id.tv_contactphone_address);
        // Each line is a localized label followed by a bean value. A null value appears as the
        // text null, because of string concatenation.
        tvcode.setText(context.getString(com.app.retaler_module_a.R.string.title_code_dlg_address)+addressBean.getWCode());
        tvaddress.setText(context.getString(com.app.retaler_module_a.R.string.title_address_dlg_address)+addressBean.getAddr());
        tvcontact.setText(context.getString(com.app.retaler_module_a.R.string.title_contact_dlg_address)+addressBean.getContact());
        tvcontactphone.setText(context.getString(com.app.retaler_module_a.R.string.title_contactphone_dlg_address)+addressBean.getPhone());
        AppCompatButton btnsure = view.findViewById(com.app.retaler_module_a.R.id.btn_sure);
        btnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is the only action here; nothing is reported back to the caller.
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(view);
        final int deviceWidth = DimenUtil.getScreenWidth();
        final int deviceHeight = DimenUtil.getScreenHeight();
        final Window dialogWindow = mDialog.getWindow();
        if (dialogWindow != null) {
            final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = deviceWidth;
            lp.height = deviceHeight / LOADER_SIZE_SCALE*3;
            lp.height = lp.height + deviceHeight / LOADER_OFFSET_SCALE;
            lp.gravity = Gravity.CENTER;
        }
        // Shown with the same sizing as the other helpers: full width, and three eighths plus one
        // tenth of the screen height.
        mDialog.show();
    }
}
