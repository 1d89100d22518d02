package com.lzx.sdk.reader_business.sdk_center;

/**
 * 类描述:
 * <p>
 * 提醒弹窗回调
 *
 */
public interface RemindListener {
    /**
     * 点击确定按钮后的回调
     */
    void onConfirm();

    /**
     * 点击取消按钮后的回调
     */
    void onCancel();
}
