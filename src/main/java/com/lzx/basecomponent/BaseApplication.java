/*
 * Stores the running Application in a static field as soon as its base context is attached, which
 * is earlier than onCreate.
 */
package com.lzx.basecomponent;

import android.app.Application;
import android.content.Context;

/**
 * 宿主 Application 的基类，保存全局 Application
 */
public class BaseApplication extends Application {

    private static Application app;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        app = this;
    }

    public static Application getApp() {
        return app;
    }
}
