/*
 * Response whose data is an ArrayList of PayMethod; getData returns the stored list itself, so
 * caller edits change it.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.entity.PayMethod;
import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

import java.util.ArrayList;

/**
 * @desc 支付方式列表 响应类
 */
public class PayMethodRes extends ResponseFormatV2 {

    ArrayList<PayMethod> data;

    public ArrayList<PayMethod> getData() {
        return data;
    }
}
