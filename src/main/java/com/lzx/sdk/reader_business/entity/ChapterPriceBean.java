/*
 * Read-only batch-purchase quote: balance, reallyBuyMoney, originalBuyMoney, remaining chapter
 * count and theLeastChapterCount. Every field is a boxed Integer and may be null.
 */
package com.lzx.sdk.reader_business.entity;

/**
 * 批量购买章节的价格（单位：贝壳）。
 */
public class ChapterPriceBean {
    private Integer balance;
    private Integer reallyBuyMoney;
    private Integer originalBuyMoney;
    private Integer remainChapterCount;
    private Integer theLeastChapterCount;

    public Integer getBalance() {
        return balance;
    }

    public Integer getReallyBuyMoney() {
        return reallyBuyMoney;
    }

    public Integer getOriginalBuyMoney() {
        return originalBuyMoney;
    }

    public Integer getRemainChapterCount() {
        return remainChapterCount;
    }

    public Integer getTheLeastChapterCount() {
        return theLeastChapterCount;
    }
}
