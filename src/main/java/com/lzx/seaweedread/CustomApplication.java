/*
 * Application class that initializes crash reporting, the two ad SDKs, the JLibrary entry and
 * FileDownloader at startup, in that order.
 */
package com.lzx.seaweedread;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.bun.miitmdid.core.JLibrary;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.liulishuo.filedownloader.FileDownloader;
import com.lzx.basecomponent.AppContextHolder;
import com.qq.e.comm.managers.GDTADManager;
import com.tencent.bugly.crashreport.CrashReport;

public class CustomApplication extends AppContextHolder {
    @Override
    public void onCreate() {
        super.onCreate();
        //初始化65535数组适配
        MultiDex.install(this);
        //初始化bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        //初始化广告联盟
        initAdSdk();
        //初始化广点通
        GDTADManager.getInstance().initWith(this, "YOUR_GDT_APP_ID");
        // A failure here is only printed, so the FileDownloader setup below still runs.
        try {
            JLibrary.InitEntry(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //初始化文件下载SDK
        FileDownloader.setup(this);
    }

    /**
     * 初始化广告sdk
     */
    private void initAdSdk() {
        // These locals only feed the TTAdConfig builder below.
        boolean allowShowNotify = true;
        boolean debug = false;
        int directDownloadNetworkType = 4;
        boolean supportMultiProcess = false;

        TTAdSdk.init(this, new TTAdConfig.Builder().appId("YOUR_TT_APP_ID").useTextureView(false).appName("海草阅读").titleBarTheme(1).allowShowNotify(allowShowNotify).allowShowPageWhenScreenLock(true).debug(debug).directDownloadNetworkType(directDownloadNetworkType).supportMultiProcess(supportMultiProcess).build());
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Installing MultiDex here, before onCreate runs, lets classes from secondary dex files
        // load during startup.
        super.attachBaseContext(base);
        //初始化65535数组适配
        MultiDex.install(this);
    }
}
