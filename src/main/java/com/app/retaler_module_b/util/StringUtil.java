package com.app.retaler_module_b.util;

/**
 * String checks.
 */
public class StringUtil {
    /** True for a non-empty text made only of digits. */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("[0-9]+");
    }
}
