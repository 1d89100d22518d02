/*
 * Turns SDK broadcasts into three abstract callbacks, choosing by the intent's action string: a
 * registration event whose "extra" string is logged and passed on, a missing-permission event, and
 * a logout event. Any other action is ignored. Subclasses implement the callbacks, and any
 * override of onReceive must call this version.
 */
package com.lzx.basecomponent.service.read;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.CallSuper;

import com.lzx.basecomponent.component.utils.LogUtils;

/**
 * {@link ReadSdkReceiver} 用于接收小说sdk内部广播
 */
public abstract class ReadSdkReceiver extends BroadcastReceiver {

    @Override
    @CallSuper
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "com.lzx.reception_event_onregister_success":
                // Appending an empty string means a missing extra reaches onSdkRegistered as the
                // text "null", not as a null reference.
                String extra = intent.getStringExtra("extra") + "";
                LogUtils.dFormat("ReadSdkReceiver action=%s extra=%s", action, extra);
                onSdkRegistered(extra);
                break;
            case "com.lzx.reception_event_onmissing_permission":
                onDefindClientSignature();
                break;
            case "com.lzx.reception_event_onuser_logout":
                onLoginOut();
                break;
            default:
                break;
        }
    }

    /**
     * 注册
     *
     * @param uid 客户标识
     */
    public abstract void onSdkRegistered(String uid);

    /**
     * 缺少权限，需要定义客户端标识
     */
    public abstract void onDefindClientSignature();

    /**
     * 客户登出
     */
    public abstract void onLoginOut();
}
