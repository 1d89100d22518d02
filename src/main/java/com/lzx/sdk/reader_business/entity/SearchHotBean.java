/*
 * Holds one hot search term and its hot flag; both fields are read-only.
 */
package com.lzx.sdk.reader_business.entity;

/**
 * 热门搜索词。
 */
public class SearchHotBean {
    private String title;
    // 1 显示“热”标记
    private int hot;

    public String getTitle() {
        return title;
    }

    public int getHot() {
        return hot;
    }
}
