/*
 * Response whose data is one String, returned by getData unchanged, possibly null.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

/**
 * 字符串 响应类
 */
public class StringRes extends ResponseFormatV2 {
    private String data;

    public String getData() {
        return data;
    }
}
