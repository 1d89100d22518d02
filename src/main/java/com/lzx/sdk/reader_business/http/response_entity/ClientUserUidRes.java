/*
 * Wraps the uid as a plain String in data; it is null when absent.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

/**
 * 用户注册 响应类，data 为 uid
 */
public class ClientUserUidRes extends ResponseFormatV2 {
    private String data;

    public String getData() {
        return data;
    }
}
