/*
 * Read-only holder of the openid and access_token from a WeChat login exchange; no code here
 * assigns either field.
 */
package com.lzx.basecomponent.component.bean;

/**
 * 微信登录换取的授权信息。
 */
public class WXAccessTokenBean {
    private String openid;
    private String access_token;

    public String getOpenid() {
        return openid;
    }

    public String getAccess_token() {
        return access_token;
    }
}
