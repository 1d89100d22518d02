/*
 * Wraps the shelf recommendation list as data; it is null when the field is absent, so check it
 * before iterating.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.entity.BookBannerBean;
import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

import java.util.List;

/**
 * 书架推荐书籍 响应类
 */
public class BookshelfBannerRes extends ResponseFormatV2 {
    private List<BookBannerBean> data;

    public List<BookBannerBean> getData() {
        return data;
    }
}
