/*
 * Response whose data is a list of TextMatchBean; getData returns the stored list itself, null
 * when unfilled.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.entity.TextMatchBean;
import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

import java.util.List;

/**
 * 搜索联想 响应类
 */
public class TextMatchRes extends ResponseFormatV2 {
    private List<TextMatchBean> data;

    public List<TextMatchBean> getData() {
        return data;
    }
}
