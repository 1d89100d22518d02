/*
 * Reads and writes the auto-pay switch as a boolean in SharedPreUtils under one fixed key; it is
 * off when never set.
 */
package com.lzx.sdk.reader_business.utils.user;

import com.lzx.sdk.reader_business.utils.SharedPreUtils;

/**
 * 设置工具
 */

public class SettingUtils {

    public static boolean getAutoPay() {
        return SharedPreUtils.getInstance().getBoolean("lzx..utils_key_auto_pay", false);
    }

    public static void settingAutoPey(boolean isChecked) {

        SharedPreUtils.getInstance().putBoolean("lzx..utils_key_auto_pay", isChecked);
    }
}
