/*
 * IntentService that initialises JPush on its worker thread; start and startInitService both just
 * launch it with an explicit intent.
 */
package com.lzx.basecomponent.component;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

/**
 * 在工作线程中初始化推送
 */
public class InitService extends IntentService {

    public InitService() {
        super("InitService");
    }

    public static void start(Context context) {
        context.startService(new Intent(context, InitService.class));
    }

    public static void startInitService(Context context) {
        start(context);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Uses the application context, so the initialisation outlives this short-lived service.
        JPushInterface.init(getApplicationContext());
    }
}
