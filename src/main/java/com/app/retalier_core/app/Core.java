package com.app.retalier_core.app;

import android.content.Context;

import com.app.retalier_core.R;

/**
 * Global application-context holder and the one setting: the API host (string resource core_api_host).
 */
public final class Core {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    /** The configured API host, ending in "/" (the resource, or the system property api.host when a launch sets it);
     *  requests and picture URLs are resolved against it. */
    public static String getHost() {
        return System.getProperty("api.host", sContext.getString(R.string.core_api_host));
    }
}
