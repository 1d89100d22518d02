package com.lzx.statisticmodule;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the maker's separate statistics module (com.lzx.statisticmodule, not part of this
 * code and served by no registry): 统计模块入口, init only logs.
 */
public class StatisticSDK {

    public static void init(Application app, String channel) {
        Log.i("StatisticSDK", "init channel=" + channel);
    }
}
