/*
 * Logging facade whose methods are mostly empty, so their messages are dropped. Only e_client
 * reaches the Android log; printThread forwards to iSimple, which writes nothing.
 */
package com.lzx.sdk.reader_business.utils;

import android.util.Log;

public class LzxLog {
    private final static int LOG_MAXLENGTH = 1000;//手机定义最大的输出长度

    private static final String filter_all = "filter_all";
    private static final String filter_http = "_http";
    private static final String filter_advert = "_AdLog";
    private static final String filter_simple = "_simple";

    public static void printThread(String tag) {
        iSimple("%s threadName=%s  id=%s", tag, Thread.currentThread().getName(), Thread.currentThread().getId());
    }

    public static void i(String message) {
    }

    public static void e(String tag, String messagee) {
    }

    public static void e_client(String tag, String format, Object... args) {
            // String.format throws if the format has more specifiers than the supplied args.
            Log.e(tag, String.format(format, args));
    }

    public static void i(String tag, String message) {
    }

    public static void iSimple(String format, Object... args) {
    }

    public static void d(String tag, String message) {
    }

    public static void d(String tag, String format, Object... args) {
    }

    public static void i(String tag, String format, Object... args) {
    }

    public static void i_http(String tag, String format, Object... args) {
    }

    public static void ad(String format, Object... args) {
    }


}
