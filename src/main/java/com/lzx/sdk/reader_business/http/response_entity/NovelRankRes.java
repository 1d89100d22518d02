/*
 * Response whose data is a plain list of Novel; getData returns the stored list directly, not a
 * copy.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

import java.util.List;

/**
 * 书籍列表 响应类
 */
public class NovelRankRes extends ResponseFormatV2 {
    private List<Novel> data;

    public List<Novel> getData() {
        return data;
    }
}
