package com.lzx.sdk.reader_business.pay;

import android.text.TextUtils;

/**
 * 微信 H5 支付
 */
public class WXPayDialog extends PayWebDialog {

    /**
     * PayManager.startWxPay 传入: 支付页地址(已带 redirect_url), appId, 结果页地址(空时为 PAY_H5_WEIXIN)
     */
    public WXPayDialog(PayManager payManager, String payUrl, String appId, String redirectUrl) {
        // Example: a null or empty redirectUrl makes payManager.getWxOriginalUrl() the finish
        // prefix.
        super(payManager, payUrl, TextUtils.isEmpty(redirectUrl) ? payManager.getWxOriginalUrl() : redirectUrl, "weixin://");
    }

    @Override
    protected String getPayTitle() {
        return "微信支付";
    }
}
