/*
 * Read-only holder of a QQ user's nickname, figureurl_qq_2 and gender text; the class has getters
 * only and never assigns its fields itself.
 */
package com.lzx.basecomponent.component.bean;

/**
 * QQ 用户资料。
 */
public class QQUserInfo {
    private String nickname;
    private String figureurl_qq_2;
    // "男" / "女"
    private String gender;

    public String getNickname() {
        return nickname;
    }

    public String getFigureurl_qq_2() {
        return figureurl_qq_2;
    }

    public String getGender() {
        return gender;
    }
}
