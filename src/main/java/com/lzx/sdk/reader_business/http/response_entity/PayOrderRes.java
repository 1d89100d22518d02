/*
 * Response whose data is a list of PayOrderBean; getData returns the stored list, null when
 * unfilled.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.entity.PayOrderBean;
import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

import java.util.List;

/**
 * 消费记录 响应类
 */
public class PayOrderRes extends ResponseFormatV2 {
    private List<PayOrderBean> data;

    public List<PayOrderBean> getData() {
        return data;
    }
}
