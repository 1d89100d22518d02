/*
 * Checked exception passed to IRenderListener.onError; getCode returns the numeric reason given at
 * construction.
 */
package com.lzx.ad_zoom.terms;

/**
 * 广告加载/渲染失败，code 取 AdZoomExplan 中的错误码。
 */
public class AdException extends Exception {
    private final int code;

    public AdException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
