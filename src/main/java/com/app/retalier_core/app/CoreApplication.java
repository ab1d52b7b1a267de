package com.app.retalier_core.app;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Application class: initialises the core holder and the router.
 */
public class CoreApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Core.init(this);
        ARouter.init(this);
    }
}
