/*
 * Holds registration form fields copied from a client user profile.
 */
package com.lzx.sdk.reader_business.http.request_entity;

import com.lzx.sdk.reader_business.entity.ClientUserInfo;

/**
 * @desc 用户注册（换取 uid）请求类；以表单发送，字段名即表单的 key
 */
public class UserInfoRegisterReq {
    private String clientSignature;
    private String nickName;
    private String absoluteImageUrl;
    private Integer gender;
    private String birthday;
    private String area;

    /**
     * Copies each field straight from info, so info must not be null. Call it before sending, or
     * every field stays null; null values inside info are copied as they are.
     */
    public void covertClientUserInfo(ClientUserInfo info) {
        clientSignature = info.getClientSignature();
        nickName = info.getNickName();
        absoluteImageUrl = info.getAbsoluteImageUrl();
        gender = info.getGender();
        birthday = info.getBirthday();
        area = info.getArea();
    }

    public String getClientSignature() {
        return clientSignature;
    }
}
