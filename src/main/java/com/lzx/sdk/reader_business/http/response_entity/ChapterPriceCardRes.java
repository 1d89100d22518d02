/*
 * Wraps the batch-purchase tier list as data; it is null when absent, so check it before
 * iterating.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.entity.ChapterPriceCardBean;
import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

import java.util.List;

/**
 * 批量购买档位 响应类
 */
public class ChapterPriceCardRes extends ResponseFormatV2 {
    private List<ChapterPriceCardBean> data;

    public List<ChapterPriceCardBean> getData() {
        return data;
    }
}
