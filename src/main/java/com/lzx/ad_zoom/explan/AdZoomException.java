/*
 * Unchecked error for misuse of the ad module; it carries only a message.
 */
package com.lzx.ad_zoom.explan;

/**
 * <b>功能描述：</b>广告模块使用错误
 */
public class AdZoomException extends RuntimeException {

    public AdZoomException(String message) {
        super(message);
    }
}
