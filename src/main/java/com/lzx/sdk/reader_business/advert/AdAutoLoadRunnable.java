/*
 * Runnable that calls its callback only while the given view has not been garbage-collected.
 * Because the view is held weakly, a queued runnable does not keep the view alive.
 */
package com.lzx.sdk.reader_business.advert;

import android.view.View;

import com.lzx.sdk.reader_business.utils.LzxLog;

import java.lang.ref.WeakReference;

public class AdAutoLoadRunnable implements Runnable {
    private WeakReference<View> weakReference;
    private AdAutoLoadCallBack adAutoLoadCallBack;

    public AdAutoLoadRunnable(View view, AdAutoLoadCallBack adAutoLoadCallBack) {
        weakReference = new WeakReference<>(view);
        this.adAutoLoadCallBack = adAutoLoadCallBack;
    }

    @Override
    public void run() {
        LzxLog.iSimple("adRunnable view 状态=%s", weakReference.get());
        if (weakReference.get() != null) {
            adAutoLoadCallBack.conform();
        }
    }
}
