package com.lzx.statisticmodule;

import android.app.Application;
import android.util.Log;

/**
 * 统计模块入口
 */
public class StatisticSDK {

    public static void init(Application app, String channel) {
        Log.i("StatisticSDK", "init channel=" + channel);
    }
}
