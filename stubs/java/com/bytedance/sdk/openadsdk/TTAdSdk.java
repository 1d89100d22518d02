package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Bytedance ad SDK (not served by any registry): a plain ad-service stand-in;
 * init only logs. Ads are never shown in this build.
 */
public class TTAdSdk {

    public static void init(Context context, TTAdConfig config) {
        Log.i("TTAdSdk", "init (stand-in, no ads): appId=" + config.getAppId() + " appName=" + config.getAppName());
    }
}
