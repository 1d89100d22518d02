package com.qq.e.comm.managers;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the GDT ad SDK (not served by any registry): a plain ad-service stand-in; initWith
 * logs. Ads are never shown in this build.
 */
public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();
    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        Log.i("GDTADManager", "initWith (stand-in, no ads): appId=" + appId);
        return true;
    }
}
