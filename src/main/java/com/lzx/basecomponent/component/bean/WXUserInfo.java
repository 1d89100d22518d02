/*
 * Read-only holder of a WeChat user's nickname, headimgurl and sex code; unlike QQUserInfo, sex is
 * an int, not text.
 */
package com.lzx.basecomponent.component.bean;

/**
 * 微信用户资料。
 */
public class WXUserInfo {
    private String nickname;
    private String headimgurl;
    // 1 男 2 女 0 未知
    private int sex;

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public int getSex() {
        return sex;
    }
}
