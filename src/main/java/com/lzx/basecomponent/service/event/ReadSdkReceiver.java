package com.lzx.basecomponent.service.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.CallSuper;

import com.google.gson.Gson;
import com.lzx.basecomponent.component.utils.LogUtils;
import com.lzx.sdk.reader_business.entity.WXPayBean;

/**
 * {@link ReadSdkReceiver} 用于接收小说sdk内部广播
 * <p>
 * 支付广播 "com.lzx.inner_event_on_paying"：int extra "type"（5 微信原生，6 支付宝原生），
 * String extra "extra"（5 为 WXPayBean 的 json，6 为支付宝 orderInfo）
 */
public abstract class ReadSdkReceiver extends BroadcastReceiver {

    /**
     * Subclasses that override this must call super, or none of the callbacks below will fire.
     */
    @Override
    @CallSuper
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "com.lzx.reception_event_onregister_success":
                String uid = intent.getStringExtra("extra") + "";
                LogUtils.logFormat("ReadSdkReceiver action=%s extra=%s", action, uid);
                onRegisterSuccess(uid);
                break;
            case "com.lzx.reception_event_onmissing_permission":
                onMissingPermission();
                break;
            case "com.lzx.reception_event_onuser_logout":
                onUserLogout();
                break;
            case "com.lzx.inner_event_on_paying":
                int type = intent.getIntExtra("type", 0);
                String extra = intent.getStringExtra("extra");
                onPaying(type, type == 5 ? new Gson().fromJson(extra, WXPayBean.class) : extra);
                break;
            // Any other action is ignored.
            default:
                break;
        }
    }

    /**
     * 缺少权限，需要客户端登录
     */
    public abstract void onMissingPermission();

    /**
     * 注册成功
     *
     * @param uid 用户id
     */
    public abstract void onRegisterSuccess(String uid);

    /**
     * 客户登出
     */
    public abstract void onUserLogout();

    /**
     * 发起原生支付
     */
    public abstract void onPaying(int type, Object params);
}
