/*
 * Response whose data is an object wrapping a list of Novel, so callers go through
 * getData().getList() and must handle null at either level.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

import java.util.List;

/**
 * 分类下书籍 响应类
 */
public class NovelRes extends ResponseFormatV2 {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<Novel> list;

        public List<Novel> getList() {
            return list;
        }
    }
}
