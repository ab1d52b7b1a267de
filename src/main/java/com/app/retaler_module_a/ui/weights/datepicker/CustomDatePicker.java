/*
 * Five NumberPicker wheels in a bottom dialog. Only the year wheel is bounded by begin and end;
 * the other wheels cover their full ranges, and the result is clamped to [begin, end] when read. A
 * shared listener on year and month keeps the day wheel's maximum at the month's length. show()
 * parses its text with the current precise flag, so setCanShowPreciseTime should come first;
 * confirming builds the time from the wheels, dismisses and calls back.
 */
package com.app.retaler_module_a.ui.weights.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.NumberPicker;

import com.app.retaler_module_a.R;

import java.util.Calendar;

/**
 * Date (and optionally hour:minute) picker in a bottom dialog of wheels, limited to
 * [begin, end]; 确定 hands the chosen time (epoch millis) to the callback.
 */
public class CustomDatePicker {

    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    private final Dialog mDialog;
    private final Callback mCallback;
    private final long mBegin, mEnd;
    /** Wheels: year, month, day, hour, minute. */
    private final NumberPicker[] mPickers;
    /**
     * False until setCanShowPreciseTime(true): hour and minute then read as 0 and show expects
     * date-only text.
     */
    private boolean mPrecise;

    public CustomDatePicker(Context context, Callback callback, long beginTimestamp, long endTimestamp) {
        mCallback = callback;
        mBegin = beginTimestamp;
        mEnd = endTimestamp;
        View view = LayoutInflater.from(context).inflate(R.layout.dlg_date_picker, null);
        mPickers = new NumberPicker[]{view.findViewById(R.id.np_year), view.findViewById(R.id.np_month),
                view.findViewById(R.id.np_day), view.findViewById(R.id.np_hour), view.findViewById(R.id.np_minute)};
        Calendar b = calendar(mBegin), e = calendar(mEnd);
        // Only the year range follows begin and end; a month or day outside them in a boundary
        // year is still selectable and is clamped on confirm.
        int[][] ranges = {{b.get(Calendar.YEAR), e.get(Calendar.YEAR)}, {1, 12}, {1, 31}, {0, 23}, {0, 59}};
        for (int i = 0; i < mPickers.length; i++) {
            mPickers[i].setMinValue(ranges[i][0]);
            mPickers[i].setMaxValue(ranges[i][1]);
        }
        NumberPicker.OnValueChangeListener days = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Day 1 keeps the probe valid in any month; e.g. switching from a 31st to month 4
                // drops the maximum to 30, and NumberPicker pulls the value down to it.
                mPickers[2].setMaxValue(time(mPickers[0].getValue(), mPickers[1].getValue(), 1, 0, 0).getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        mPickers[0].setOnValueChangedListener(days);
        mPickers[1].setOnValueChangedListener(days);
        mDialog = new Dialog(context, com.app.retalier_core.R.style.dialog);
        mDialog.setContentView(view);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = time(mPickers[0].getValue(), mPickers[1].getValue(), mPickers[2].getValue(),
                        mPrecise ? mPickers[3].getValue() : 0, mPrecise ? mPickers[4].getValue() : 0);
                mDialog.dismiss();
                // A pick before begin yields begin itself, one after end yields end.
                mCallback.onTimeSelected(Math.max(mBegin, Math.min(mEnd, c.getTimeInMillis())));
            }
        });
    }

    private static Calendar time(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes seconds and millis so two picks of the same minute give equal values;
        // Calendar months are 0-based, hence month - 1.
        c.clear();
        c.set(year, month - 1, day, hour, minute);
        return c;
    }

    private static Calendar calendar(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }

    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        mPrecise = canShowPreciseTime;
        mPickers[3].setVisibility(canShowPreciseTime ? View.VISIBLE : View.GONE);
        mPickers[4].setVisibility(canShowPreciseTime ? View.VISIBLE : View.GONE);
    }

    public void setScrollLoop(boolean canLoop) {
        for (NumberPicker p : mPickers) {
            p.setWrapSelectorWheel(canLoop);
        }
    }

    /** The wheels move without animation either way. */
    public void setCanShowAnim(boolean canShowAnim) {
    }

    /** Opens with dateTime ("yyyy-MM-dd HH:mm" with precise time, else "yyyy-MM-dd") selected. */
    public void show(String dateTime) {
        // Unparsable text gives 0, which the clamp lifts to begin unless begin is at or before the
        // epoch.
        long t = DateFormatUtils.str2Long(dateTime, mPrecise);
        Calendar c = calendar(Math.max(mBegin, Math.min(mEnd, t)));
        // Day is a placeholder of 1: setValue clamps to the wheel's current maximum, which may
        // still be a shorter month's, so the real day is set only after the maximum below.
        int[] v = {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, 1, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
        for (int i = 0; i < mPickers.length; i++) {
            mPickers[i].setValue(v[i]);
        }
        // setValue does not fire the change listener, so the day range is set here by hand.
        mPickers[2].setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        mPickers[2].setValue(c.get(Calendar.DAY_OF_MONTH));
        mDialog.show();
    }
}
