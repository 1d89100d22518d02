package com.aliyun.sls.watchdog.api;

import android.content.Context;
import android.util.Log;

import com.aliyun.sls.watchdog.sdk.core.auth.StsTokenCredentialProvider;

/**
 * Stand-in for the Aliyun SLS watchdog SDK (not served by any registry): a plain logging
 * stand-in. It keeps the settings it is given; effective() logs the project and log store, and
 * SlsSkill writes every log to logcat instead of uploading it.
 */
public class SlsConfig {
    private static String project;
    private static String logStore;

    public static void setDebug(boolean debug) {
    }

    public static void setCacheEnbale(boolean enable, Context context) {
    }

    public static void setPackageName(String packageName) {
    }

    public static void setReceiverPath(String receiverPath) {
    }

    public static void setAppContext(Context context) {
    }

    public static void setProject(String project) {
        SlsConfig.project = project;
    }

    public static void setEndpoint(String endpoint) {
    }

    public static void setLogStore(String logStore) {
        SlsConfig.logStore = logStore;
    }

    public static void setCredentialProvider(StsTokenCredentialProvider provider) {
    }

    public static void effective() {
        Log.i("SlsConfig", "effective (stand-in, logs go to logcat): project=" + project + " logStore=" + logStore);
    }
}
