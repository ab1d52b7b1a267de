// Stand-in for ARouter (com.alibaba.android.arouter.launcher.ARouter). The real library finds its
// routes by scanning the installed dex files; this one reads the app's activities from the
// PackageManager at init and maps each @Route path to its class. navigation() starts the activity
// from the application context (NEW_TASK) with the postcard's extras.
package com.alibaba.android.arouter.launcher;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashMap;
import java.util.Map;

public final class ARouter {
    private static final String TAG = "ARouter";
    private static final ARouter INSTANCE = new ARouter();
    private static final Map<String, Class<?>> ROUTES = new HashMap<>();
    private static Context context;

    public static void init(Application app) {
        context = app.getApplicationContext();
        ROUTES.clear();
        try {
            ActivityInfo[] activities = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            if (activities == null) return;
            for (ActivityInfo info : activities) {
                try {
                    Class<?> cls = Class.forName(info.name, false, app.getClassLoader());
                    Route route = cls.getAnnotation(Route.class);
                    if (route != null) ROUTES.put(route.path(), cls);
                } catch (ClassNotFoundException | LinkageError e) {
                    Log.w(TAG, "cannot load " + info.name, e);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "cannot read activities", e);
        }
    }

    public static ARouter getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    public void inject(Object thiz) {
    }

    public Object navigation(Postcard postcard) {
        Class<?> cls = ROUTES.get(postcard.getPath());
        if (cls == null || context == null) {
            Log.w(TAG, "There is no route match the path [" + postcard.getPath() + "]");
            return null;
        }
        Intent intent = new Intent(context, cls);
        intent.putExtras(postcard.getExtras());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return null;
    }
}
