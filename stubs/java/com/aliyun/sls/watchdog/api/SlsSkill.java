package com.aliyun.sls.watchdog.api;

import com.aliyun.sls.watchdog.sdk.model.Log;

/**
 * Stand-in for the Aliyun SLS watchdog SDK (not served by any registry): writes each log to
 * logcat instead of caching or uploading it.
 */
public class SlsSkill {

    public static void cacheLogs(Log log) {
        android.util.Log.i("SlsSkill", "cache " + log);
    }

    public static void pushLogs(Log log) {
        android.util.Log.i("SlsSkill", "push " + log);
    }
}
