package com.app.retaler_module_a.util;

/**
 * Phone number checks for the sign screens.
 */
public class CheckValue {

    /** A mainland mobile number: 11 digits starting 13-19. */
    public static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /** The number masked for display, e.g. 138****1234; null gives "", a short number is shown as is. */
    public static String maskPhone(String mobile) {
        if (mobile == null || mobile.length() < 11) {
            return mobile == null ? "" : mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }
}
