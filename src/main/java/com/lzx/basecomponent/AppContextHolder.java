/*
 * Static shortcut to the Application saved by BaseApplication; it is null before attachBaseContext
 * runs.
 */
package com.lzx.basecomponent;

import android.content.Context;

/**
 * 持有全局 Context，宿主的 Application 继承它
 */
public class AppContextHolder extends BaseApplication {

    public static Context getContext() {
        return getApp();
    }
}
