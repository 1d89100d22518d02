/*
 * Wraps the sub-category list directly as data; it is null when absent, so check it before
 * iterating.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.entity.ClassifyBean;
import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

import java.util.List;

/**
 * 下级分类 响应类
 */
public class ClassifyListRes extends ResponseFormatV2 {
    private List<ClassifyBean> data;

    public List<ClassifyBean> getData() {
        return data;
    }
}
