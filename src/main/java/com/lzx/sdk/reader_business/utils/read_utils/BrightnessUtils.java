/*
 * Applies a 0..255 brightness to the activity window by scaling it into the window's 0..1
 * screenBrightness field, and can save it through ReaderSettingManager. It also reads the system
 * setting as a starting value.
 */
package com.lzx.sdk.reader_business.utils.read_utils;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 阅读页窗口亮度 (0..255)
 */
public class BrightnessUtils {

    /**
     * 系统设置中的屏幕亮度 (0..255)
     */
    public static int getScreenBrightness(Activity activity) {
        // Falls back to 125 when the system value cannot be read.
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
    }

    public static void setBrightness(Activity activity, int brightness) {
        // Applies to the window only; nothing is saved.
        setBrightness(activity, brightness, false);
    }

    /**
     * 设置当前窗口亮度; save 为 true 时同时保存到阅读设置
     */
    public static void setBrightness(Activity activity, int brightness, boolean save) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Clamps, then scales: 51 gives 0.2, 300 gives 1.0 and -5 gives 0.0.
        lp.screenBrightness = Math.max(0, Math.min(255, brightness)) / 255f;
        activity.getWindow().setAttributes(lp);
        // The saved value is the brightness argument as passed in.
        if (save) {
            ReaderSettingManager.getInstance().setBrightness(brightness);
        }
    }
}
