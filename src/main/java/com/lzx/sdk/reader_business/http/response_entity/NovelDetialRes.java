/*
 * Response whose data is one Novel; getData returns it, or null if the field was never filled.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

/**
 * @desc 小说详情 响应类
 */
public class NovelDetialRes extends ResponseFormatV2 {

    Novel data;

    public Novel getData() {
        return data;
    }
}
