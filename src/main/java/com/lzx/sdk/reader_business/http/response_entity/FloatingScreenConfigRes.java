/*
 * Wraps one floating-screen config object as data; it is null when the field is absent.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.entity.FloatingScreenConfigBean;
import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

/**
 * 浮屏配置 响应类
 */
public class FloatingScreenConfigRes extends ResponseFormatV2 {
    private FloatingScreenConfigBean data;

    public FloatingScreenConfigBean getData() {
        return data;
    }
}
