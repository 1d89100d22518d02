/*
 * Shows short toasts, either with a given Context or with the host app context held by SdkRute.
 */
package com.lzx.sdk.reader_business.utils;

import android.content.Context;
import android.widget.Toast;

import com.lzx.sdk.reader_business.sdk_center.SdkRute;

public class ToastUtils {
    
    public static void showSimple(String msg, Context ctx) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The host app context must already be set in SdkRute when this is called.
     */
    public static void showSimple(String msg) {
        Toast.makeText(SdkRute.getHostAppContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
