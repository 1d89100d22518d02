/*
 * Response whose data is a list of SearchHotBean; getData returns the stored list itself, null
 * when unfilled.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.entity.SearchHotBean;
import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

import java.util.List;

/**
 * 热门搜索 响应类
 */
public class SearchHotRes extends ResponseFormatV2 {
    private List<SearchHotBean> data;

    public List<SearchHotBean> getData() {
        return data;
    }
}
