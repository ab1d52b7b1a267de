package com.app.retaler_module_a.ui.weights.datepicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date text and epoch millis: "yyyy-MM-dd", or "yyyy-MM-dd HH:mm" with time.
 */
public class DateFormatUtils {

    private static SimpleDateFormat format(boolean withTime) {
        return new SimpleDateFormat(withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd", Locale.CHINA);
    }

    /** 0 when the text can't be read. */
    public static long str2Long(String date, boolean withTime) {
        try {
            return format(withTime).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String long2Str(long millis, boolean withTime) {
        return format(withTime).format(millis);
    }
}
