package com.app.retaler_module_b.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers; times are "yyyy-MM-dd HH:mm:ss" in the device's time zone.
 */
public class TimeUtil {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String getCurrentTime() {
        return new SimpleDateFormat(PATTERN, Locale.getDefault()).format(new Date());
    }

    /** True when dateTime is later than now (e.g. a coupon not started yet); false when it can't be read. */
    public static boolean isDateOneBigger(String dateTime) {
        try {
            return stringToDate(dateTime, PATTERN).after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    public static Date stringToDate(String s, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(s);
    }
}
