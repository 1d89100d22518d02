package com.tb.rx_retrofit.tools;

import android.util.Log;

/**
 * Stand-in for the outside HTTP library com.tb.rx_retrofit (not served by any registry): its log
 * helper, writing to logcat.
 */
public class TBHttpLog {

    public static void printI(String tag, String msg) {
        Log.i(tag, msg);
    }
}
