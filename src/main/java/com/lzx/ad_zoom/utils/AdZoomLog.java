/*
 * Debug-only logging: the format string is expanded only when AdZoom.getDebug is true, so with
 * debug off no formatting happens at all.
 */
package com.lzx.ad_zoom.utils;

import android.util.Log;

import com.lzx.ad_zoom.AdZoom;

/**
 * <b>功能描述：</b>广告日志，仅 debug 时输出
 */
public final class AdZoomLog {

    private static final String TAG = "AdZoom";

    public static void net(String format, Object... args) {
        if (AdZoom.getDebug()) {
            Log.d(TAG, String.format(format, args));
        }
    }
}
