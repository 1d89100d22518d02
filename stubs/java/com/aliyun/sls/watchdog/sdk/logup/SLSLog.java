package com.aliyun.sls.watchdog.sdk.logup;

import android.util.Log;

/**
 * Stand-in for the Aliyun SLS watchdog SDK (not served by any registry): its own diagnostics, to
 * logcat.
 */
public class SLSLog {
    private static final String TAG = "SLSLog";

    public static void logDebug(String msg) {
        Log.d(TAG, msg);
    }

    public static void logInfo(String msg) {
        Log.i(TAG, msg);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }
}
