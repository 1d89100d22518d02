/*
 * One recharge tier, all fields read-only.
 */
package com.lzx.sdk.reader_business.entity;

/**
 * 充值档位（amount 为贝壳数）。
 */
public class RechargeBean {
    private int amount;
    // 售价（元）
    private Double money;
    private int gift;
    private String giftUrl;
    // 1 默认选中
    private Integer select;

    public int getAmount() {
        return amount;
    }

    public Double getMoney() {
        return money;
    }

    public int getGift() {
        return gift;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public Integer getSelect() {
        return select;
    }
}
