/*
 * Holds the signed-in user's profile. id, signature, slogan and balance are read-only here, while
 * name, avatar and sex have setters.
 */
package com.lzx.sdk.reader_business.entity;

/**
 * 登录用户信息。
 */
public class UserInfo {
    private long userId;
    private String clientSignature;
    private String username;
    private String avatar;
    // 1 男 2 女
    private Integer sex;
    private String slogen;
    // 余额（贝壳）
    private Integer userMoney;

    public long getUserId() {
        return userId;
    }

    public String getClientSignature() {
        return clientSignature;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getSlogen() {
        return slogen;
    }

    public Integer getUserMoney() {
        return userMoney;
    }
}
