/*
 * A single-method contract for popups and overlays that must free their resources when torn down.
 */
package com.lzx.sdk.reader_business.ui.base;

/**
 * 弹窗/浮层销毁时释放资源
 */
public interface WindowLifecycle {

    void destory();
}
