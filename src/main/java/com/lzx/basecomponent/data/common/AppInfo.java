/*
 * Singleton that hands out fixed host-app details: resource ids for the app name and logo, and the
 * service and privacy agreement URLs taken from ZXApi constants. Only getHostVersionName reads
 * anything at runtime, asking the PackageManager for the current package's versionName.
 */
package com.lzx.basecomponent.data.common;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lzx.basecomponent.R;
import com.lzx.sdk.reader_business.http.contact.ZXApi;

/**
 * 宿主应用的信息：名称、图标、协议地址
 */
public class AppInfo {

    private static final AppInfo INSTANCE = new AppInfo();

    private AppInfo() {
    }

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    /**
     * Returns a resource id, not text; resolve it with Context.getString, as PermissionTextUtils
     * does.
     */
    public int getAppName() {
        return R.string.lzxsdk_host_app_name;
    }

    public int getAppLogo() {
        return R.drawable.lzxsdk_host_app_logo;
    }

    /**
     * 用户服务协议
     */
    public String getAgreemnetService() {
        return ZXApi.v2_haicao_service;
    }

    /**
     * 隐私协议
     */
    public String getAgreemnetPrivacy() {
        return ZXApi.v2_haicao_privacy;
    }

    public static String getHostVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup's checked exception is turned into an empty string instead of being
            // passed to the caller.
            return "";
        }
    }
}
