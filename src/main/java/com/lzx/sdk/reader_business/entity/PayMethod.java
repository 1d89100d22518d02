/*
 * Holds one payment option for the recharge page: icon, label and a numeric type code, all
 * read-only.
 */
package com.lzx.sdk.reader_business.entity;

/**
 * 充值页的支付方式。
 */
public class PayMethod {
    private String icon;
    private String name;
    // 1 支付宝H5 2 微信H5 3 兑换 5 微信 6 支付宝
    private int type;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
