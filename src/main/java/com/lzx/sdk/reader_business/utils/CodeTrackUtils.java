/*
 * Offers one thread-and-time trace hook whose body is empty, so calls have no effect.
 */
package com.lzx.sdk.reader_business.utils;

public class CodeTrackUtils {

    private static final String TAG = "CodeTracker";

    public static void showThreadAndTimeLog(String msg) {

    }

}
