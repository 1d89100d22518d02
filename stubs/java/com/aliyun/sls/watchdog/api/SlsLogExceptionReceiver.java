package com.aliyun.sls.watchdog.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Aliyun SLS watchdog SDK (not served by any registry): the receiver the SDK
 * tells when its upload token has expired. The stand-in uploads nothing, so nothing sends it.
 */
public abstract class SlsLogExceptionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        onStsTokenInvalid();
    }

    public abstract void onStsTokenInvalid();
}
