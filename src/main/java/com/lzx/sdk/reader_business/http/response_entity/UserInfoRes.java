/*
 * Response whose data is one UserInfo; getData returns it, or null when never filled.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.entity.UserInfo;
import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

/**
 * 用户信息 响应类
 */
public class UserInfoRes extends ResponseFormatV2 {
    private UserInfo data;

    public UserInfo getData() {
        return data;
    }
}
