/*
 * Callbacks for a payment flow: start, success, or failure with an integer code; PayWebDialog
 * reports -1.
 */
package com.lzx.sdk.reader_business.pay;

/**
 * @desc 支付结果回调
 */
public interface PayListener {

    void onStart();

    void onSuccess();

    void onFailed(int code);
}
