/*
 * Both startTrace and endTrace have empty bodies, so calling them has no effect.
 */
package com.lzx.sdk.reader_business.utils;

public class TraceUtils {

    private static String msg;
    private static long time = 0;

    public static void startTrace(String msg, Object... extra) {
    }

    public static void endTrace() {
    }
}
