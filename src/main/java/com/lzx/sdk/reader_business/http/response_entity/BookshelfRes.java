/*
 * Response for the bookshelf list: the common ResponseFormatV2 fields plus the data member, a list
 * of BookshelfBean items.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.entity.BookshelfBean;
import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

import java.util.List;

/**
 * @desc 书架列表 响应类
 */
public class BookshelfRes extends ResponseFormatV2 {
    List<BookshelfBean> data;

    public List<BookshelfBean> getData() {
        return data;
    }

    public void setData(List<BookshelfBean> data) {
        this.data = data;
    }
}
