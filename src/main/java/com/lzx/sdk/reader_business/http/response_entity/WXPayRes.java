/*
 * Response whose data is one WXPayBean; getData returns it, or null when never filled.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.entity.WXPayBean;
import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

/**
 * @desc 微信原生支付参数 响应类
 */
public class WXPayRes extends ResponseFormatV2 {

    WXPayBean data;

    public WXPayBean getData() {
        return data;
    }
}
