/*
 * WebView pay dialog for Alipay; its finish prefix always comes from
 * PayManager.getZFBOriginalUrl().
 */
package com.lzx.sdk.reader_business.pay;

import android.text.TextUtils;

/**
 * 支付宝 H5 支付
 */
public class ZFBPayDialog extends PayWebDialog {

    /**
     * PayManager.startZfbPay 传入: 支付参数(或完整的支付页地址), 支付宝 App scheme, 网关地址
     */
    public ZFBPayDialog(PayManager payManager, String pluginParams, String appScheme, String gateway) {
        super(payManager, pluginParams.startsWith("http") ? pluginParams : gateway + "?" + pluginParams, payManager.getZFBOriginalUrl(), TextUtils.isEmpty(appScheme) ? "alipays://" : appScheme);
    }

    @Override
    protected String getPayTitle() {
        return "支付宝支付";
    }
}
