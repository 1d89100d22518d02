/*
 * Looks up, through the given Context, the string resource whose id AppInfo.getAppName returns, so
 * the text follows the app's resources.
 */
package com.lzx.basecomponent.component.utils;

import android.content.Context;

import com.lzx.basecomponent.data.common.AppInfo;

public class PermissionTextUtils {

    /**
     * 权限说明弹窗标题中的应用名
     */
    public static String getPermissionText(Context context) {
        return context.getString(AppInfo.getInstance().getAppName());
    }
}
