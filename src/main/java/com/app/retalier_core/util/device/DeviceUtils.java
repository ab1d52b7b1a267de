/*
 * Reads this app's versionCode from the PackageManager and returns 0 when the lookup throws
 * NameNotFoundException.
 */
package com.app.retalier_core.util.device;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Package facts.
 */
public class DeviceUtils {
    /** The installed versionCode, 0 if unknown. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
