/*
 * Read-only holder of openid, access token and expires_in, whose field names match the JSON keys.
 */
package com.lzx.basecomponent.component.bean;

/**
 * QQ 登录返回的授权信息。
 */
public class QQAccessTokenBean {
    private String openid;
    private String access_token;
    private long expires_in;

    public String getOpenid() {
        return openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public long getExpires_in() {
        return expires_in;
    }
}
