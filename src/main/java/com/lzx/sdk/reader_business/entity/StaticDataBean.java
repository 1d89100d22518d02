/*
 * Holds the static-page switch and its URL, read-only; a missing status reads as 0.
 */
package com.lzx.sdk.reader_business.entity;

/**
 * 静态页配置。
 */
public class StaticDataBean {
    // 1 使用静态页
    private int status;
    private String url;

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}
