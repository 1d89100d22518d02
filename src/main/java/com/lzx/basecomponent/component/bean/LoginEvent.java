/*
 * Immutable event carrying a login type and an authorisation code; only the code has a getter.
 */
package com.lzx.basecomponent.component.bean;

/**
 * 第三方登录授权结果（EventBus 事件），code 为授权码，失败时为空。
 */
public class LoginEvent {
    // 1 微信
    private int type;
    private String code;

    public LoginEvent(int type, String code) {
        this.type = type;
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
