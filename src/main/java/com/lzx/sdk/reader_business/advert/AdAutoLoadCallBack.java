/*
 * Callback that the auto-load runnable invokes while its view is still reachable.
 */
package com.lzx.sdk.reader_business.advert;

public interface AdAutoLoadCallBack {
    void conform();
}
