/*
 * Read-only purchase tier: column name, discount and discount name as strings, and a chapter count
 * that defaults to 0.
 */
package com.lzx.sdk.reader_business.entity;

/**
 * 批量购买的档位卡片，例如“后20章 9折”。
 */
public class ChapterPriceCardBean {
    private String columnName;
    private String discount;
    private String discountName;
    private int chapterCount;

    public String getColumnName() {
        return columnName;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDiscountName() {
        return discountName;
    }

    public int getChapterCount() {
        return chapterCount;
    }
}
