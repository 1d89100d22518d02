/*
 * Holds one spending record for display: cover, name, chapter, amount and order type. modifiedTime
 * is kept as a String, so it is shown as sent and not parsed here.
 */
package com.lzx.sdk.reader_business.entity;

/**
 * 消费记录。
 */
public class PayOrderBean {
    private String coverUrl;
    private String pname;
    private String modifiedTime;
    private String chapter;
    private int amount;
    // 1 全本 2 单章 4 批量
    private int orderType;

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getPname() {
        return pname;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public String getChapter() {
        return chapter;
    }

    public int getAmount() {
        return amount;
    }

    public int getOrderType() {
        return orderType;
    }
}
