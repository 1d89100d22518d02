/*
 * Response whose data is an ArrayList of RechargeBean; getData returns that stored list itself,
 * null when unfilled.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.entity.RechargeBean;
import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

import java.util.ArrayList;

/**
 * @desc 充值金额列表 响应类
 */
public class RechargeMoneyRes extends ResponseFormatV2 {

    ArrayList<RechargeBean> data;

    public ArrayList<RechargeBean> getData() {
        return data;
    }
}
