/*
 * Response whose data is a list of RechargeOrderBean; getData returns that stored list, null when
 * unfilled.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.entity.RechargeOrderBean;
import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

import java.util.List;

/**
 * 充值记录 响应类
 */
public class RechargeOrderRes extends ResponseFormatV2 {
    private List<RechargeOrderBean> data;

    public List<RechargeOrderBean> getData() {
        return data;
    }
}
