/*
 * Singleton wrapper over JPushInterface tag calls. setTags reads a JpushTagParams and acts only
 * when its action is ACTION_ADD, adding its tags under the given sequence; any other action value,
 * and the enable flag, lead to no call.
 */
package com.lzx.basecomponent.service.jpush;

import android.content.Context;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送标签管理
 */
public class JpushManager {

    /**
     * 增加标签
     */
    public static final int ACTION_ADD = 1;

    private static final JpushManager INSTANCE = new JpushManager();

    private JpushManager() {
    }

    public static JpushManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param sequence 请求序号，回调中用于区分请求
     */
    public void setTags(Context context, int sequence, JpushTagParams params) {
        // Only ACTION_ADD (1) reaches JPushInterface; action 0, for example, returns without any
        // call.
        if (params.action == ACTION_ADD) {
            JPushInterface.addTags(context, sequence, params.tags);
        }
    }

    public static class JpushTagParams {
        public int action;
        public Set<String> tags;
        public boolean enable;
    }
}
