/*
 * Host callbacks for a channel view's render start, success and failure.
 */
package com.lzx.sdk.reader_business.ui.zxreaderview.channel;

/**
 * 宿主监听频道视图的渲染过程
 */
public interface LZXReadChannelViewListener {

    void onRenderStart();

    void onRenderSuccess();

    void onRenderFailed(String errCode, String msg);
}
