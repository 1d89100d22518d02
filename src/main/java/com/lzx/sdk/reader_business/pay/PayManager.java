/*
 * Entry point for H5 payments. It keeps the context, an optional PayListener, an autoClose flag
 * and the two H5 payment page addresses from ZXApi, and hands itself to each WXPayDialog or
 * ZFBPayDialog it opens. Every opened dialog is remembered so destory can tear them all down
 * together.
 */
package com.lzx.sdk.reader_business.pay;

import android.content.Context;

import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.ui.base.WindowLifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 支付管理类
 */
public class PayManager {

    private Context context;
    private final String wxOriginalUrl = ZXApi.PAY_H5_WEIXIN;
    private final String zfbOriginalUrl = ZXApi.PAY_H5_ZHIFUBAO;
    private PayListener payListener;
    private boolean autoClose;
    /**
     * Grows by one with each start call and is emptied only by destory.
     */
    private List<WindowLifecycle> windowLifecycleList;
    public PayManager(Context context) {
        this.context = context;
        windowLifecycleList = new ArrayList<>();
    }

    public Context getContext() {
        return context;
    }

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    public boolean isAutoClose() {
        return autoClose;
    }

    public void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
    }

    public PayListener getPayListener() {
        return payListener;
    }

    public String getWxOriginalUrl() {
        return wxOriginalUrl;
    }

    public String getZFBOriginalUrl() {
        return zfbOriginalUrl;
    }

    /**
     * 开启 微信 支付
     * @param outTradeNo
     * @param money
     * @param productName
     */
    public void startWxPay(String outTradeNo, String money, String productName){
        WXPayDialog wxPayDialog = new WXPayDialog(this, outTradeNo, money, productName);
        wxPayDialog.show();
        // Added after show, so a dialog is tracked only once it has been shown. Each call opens a
        // new dialog even if an earlier one is still open.
        windowLifecycleList.add(wxPayDialog);
    }

    /**
     * 开启支付宝 支付
     * @param outTradeNo
     * @param money
     * @param productName
     */
    public void startZfbPay(String outTradeNo, String money, String productName){
        ZFBPayDialog zfbPayDialog = new ZFBPayDialog(this, outTradeNo, money, productName);
        zfbPayDialog.show();
        windowLifecycleList.add(zfbPayDialog);
    }

    /**
     * Clears the listener first, then calls destory on each tracked window and empties the list,
     * so a second call finds nothing left to close.
     */
    public void destory(){
        payListener = null;

        if(null != windowLifecycleList && windowLifecycleList.size() > 0){
            for (WindowLifecycle wl: windowLifecycleList){
                wl.destory();
            }

            windowLifecycleList.clear();
        }
    }
}
