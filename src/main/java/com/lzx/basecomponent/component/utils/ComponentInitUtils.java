/*
 * Starts app-wide services once per process. A holder-class singleton exposes
 * initComponentService. A static flag makes repeat calls return at once. The first call starts
 * InitService, then initialises LZXReadSDKRute with the login key, channel and debug flag, and
 * then FileDownloader.
 */
package com.lzx.basecomponent.component.utils;

import android.content.Context;

import com.liulishuo.filedownloader.FileDownloader;
import com.lzx.basecomponent.component.InitService;
import com.lzx.reception.LZXReadSDKRute;

public class ComponentInitUtils {

    /**
     * The flag is set before any init call runs, so if one of those calls throws, later calls
     * still return early and nothing is retried.
     */
    private static boolean initialized;

    private ComponentInitUtils() {
    }

    public static ComponentInitUtils getInstance() {
        return ComponentInitUtilsSub.singleInstance;
    }

    /**
     * The JVM creates the instance when this holder class is first loaded, which happens on the
     * first getInstance call; class loading makes that creation happen only once.
     */
    private static class ComponentInitUtilsSub {
        public static final ComponentInitUtils singleInstance = new ComponentInitUtils();
    }


    public void initComponentService(Context context, String loginAppkey, String loginChannel, boolean debug) {
        if (initialized) {
            return;
        }
        initialized = true;

        InitService.startInitService(context);
        // The SDK and downloader are given the application context rather than the context passed
        // in, which may be an Activity.
        LZXReadSDKRute.init(context.getApplicationContext(), loginAppkey, loginChannel, debug);
        FileDownloader.init(context.getApplicationContext());


    }
}
