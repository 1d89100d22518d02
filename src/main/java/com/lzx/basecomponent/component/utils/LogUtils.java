/*
 * Every logging helper funnels into logWithTag, whose body prints nothing.
 */
package com.lzx.basecomponent.component.utils;

public class LogUtils {

    private static final String TAG = "component.LogUtils";

    public static void log(String msg) {
        logWithTag(TAG, msg);
    }

    public static void logFormat(String format, Object... args) {
        // String.format still runs here, so a bad format string throws even though nothing is
        // output.
        log(String.format(format, args));
    }

    public static void logFormatWithTag(String tag, String format, Object... args) {
        logWithTag(tag, String.format(format, args));
    }

    public static void logWithTag(String tag, String msg) {
        // 日志输出已关闭
    }
}
