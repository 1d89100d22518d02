/*
 * Forwards an event id and value to PageTimeLogger.logEvent unchanged.
 */
package com.lzx.sdk.reader_business.slslog;

/**
 * 事件日志
 */
public class SlsLogUtils {

    public static void log(String eventId, String value) {
        PageTimeLogger.logEvent(eventId, value);
    }
}
