/*
 * Wraps a single batch price object as data, read-only; it is null when the field is absent.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.entity.ChapterPriceBean;
import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

/**
 * 批量购买价格 响应类
 */
public class ChapterPriceRes extends ResponseFormatV2 {
    private ChapterPriceBean data;

    public ChapterPriceBean getData() {
        return data;
    }
}
