/*
 * Reads the screen size from the context's display metrics, and toggles the light-status-bar flag
 * on an activity's decor view.
 */
package com.lzx.sdk.reader_business.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

/**
 * 屏幕尺寸与状态栏文字颜色
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 状态栏文字: dark 为深色(浅色背景上), 否则浅色. context 须为 Activity; M 以下不支持, 不处理.
     */
    public static void switchStatusBarTextColor(Context context, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !(context instanceof Activity)) {
            return;
        }
        View decor = ((Activity) context).getWindow().getDecorView();
        // Starts from the current flags, so only the light-status-bar bit changes and the other
        // system UI flags stay as they were.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // Clearing the bit gives light status bar text for dark backgrounds.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
