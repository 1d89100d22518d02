/*
 * Resolves colors, pixel dimensions, strings, dp conversions and status bar height against the
 * host application's resources, which are fetched from SdkRute on every call.
 */
package com.lzx.sdk.reader_business.utils;

import android.app.Activity;
import android.content.res.Resources;

import com.lzx.sdk.reader_business.sdk_center.SdkRute;

/**
 * 从宿主应用的 Context 读取资源
 */
public class ResourcesUtils {

    private static Resources resources() {
        return SdkRute.getHostAppContext().getResources();
    }

    public static int getColorInt(int colorRes) {
        return resources().getColor(colorRes);
    }

    public static int getDimensionInt(int dimenRes) {
        return resources().getDimensionPixelSize(dimenRes);
    }

    public static String getString(int stringRes) {
        return resources().getString(stringRes);
    }

    /**
     * dp 转 px
     */
    public static float getDptoPX(float dp) {
        // Multiplies by the density factor: 10dp at density 3.0 gives 30px.
        return dp * resources().getDisplayMetrics().density;
    }

    /**
     * 状态栏高度(px)
     */
    public static int getStateBarHeight() {
        return statusBarHeight(resources());
    }

    /**
     * Uses the activity's own resources instead of the host application context.
     */
    public static int getStateBarHeight(Activity activity) {
        return statusBarHeight(activity.getResources());
    }

    private static int statusBarHeight(Resources res) {
        // Looks up the platform's status_bar_height dimen by name; when the identifier is not
        // found (0), the height is reported as 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * 账户页充值按钮的文字
     */
    public static String getRechargeDesc() {
        return "充值";
    }
}
