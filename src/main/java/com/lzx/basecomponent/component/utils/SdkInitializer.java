/*
 * Starts InitService and then the LZX reading SDK only once, guarded by a static flag, through a
 * holder-created singleton.
 */
package com.lzx.basecomponent.component.utils;

import android.content.Context;

import com.lzx.basecomponent.component.InitService;
import com.lzx.reception.LZXReadSDKRute;

public class SdkInitializer {

    private static boolean initialized;

    private SdkInitializer() {

    }

    private static class InstanceHolder {
        public static final SdkInitializer INSTANCE = new SdkInitializer();
    }

    public static SdkInitializer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void init(Context context, String appId, String appkey, boolean debugmode) {
        if (initialized) {
            return;
        }
        // The flag is set before either start call, so any later call returns early even if the
        // first one threw.
        initialized = true;
        InitService.start(context);
        LZXReadSDKRute.init(context.getApplicationContext(), appId, appkey, debugmode);
    }
}
