/*
 * Response whose data is one StaticDataBean; getData returns it, or null when never filled.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.entity.StaticDataBean;
import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

/**
 * 静态页配置 响应类
 */
public class StaticDataRes extends ResponseFormatV2 {
    private StaticDataBean data;

    public StaticDataBean getData() {
        return data;
    }
}
