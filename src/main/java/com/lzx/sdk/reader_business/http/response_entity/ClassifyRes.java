/*
 * Wraps the top-level categories one level deeper than ClassifyListRes, so the list is reached as
 * getData().getList(), and either step can be null.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.entity.ClassifyBean;
import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

import java.util.List;

/**
 * 一级分类 响应类
 */
public class ClassifyRes extends ResponseFormatV2 {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ClassifyBean> list;

        public List<ClassifyBean> getList() {
            return list;
        }
    }
}
