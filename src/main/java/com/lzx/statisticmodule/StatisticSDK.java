package com.lzx.statisticmodule;

import android.app.Application;
import android.util.Log;

/**
 * 统计模块入口
 */
public class StatisticSDK {

    private static Application application;
    private static String channel;

    public static void init(Application app, String channel) {
        StatisticSDK.application = app;
        StatisticSDK.channel = channel;
        Log.i("StatisticSDK", "init channel=" + channel);
    }
}
