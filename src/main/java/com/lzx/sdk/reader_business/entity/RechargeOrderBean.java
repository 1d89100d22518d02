/*
 * Holds one recharge record for display, read-only. payTime stays a String, and fetchStatus and
 * payStatus are plain ints whose codes this class does not define.
 */
package com.lzx.sdk.reader_business.entity;

/**
 * 充值记录。
 */
public class RechargeOrderBean {
    // 1 支付宝 2 微信 其它为兑换
    private int payType;
    private String payTime;
    private int fetchStatus;
    private int payStatus;
    private int amount;

    public int getPayType() {
        return payType;
    }

    public String getPayTime() {
        return payTime;
    }

    public int getFetchStatus() {
        return fetchStatus;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public int getAmount() {
        return amount;
    }
}
