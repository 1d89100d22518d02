/*
 * Holds one search suggestion title, read-only, with no setter.
 */
package com.lzx.sdk.reader_business.entity;

/**
 * 搜索联想词。
 */
public class TextMatchBean {
    private String title;

    public String getTitle() {
        return title;
    }
}
