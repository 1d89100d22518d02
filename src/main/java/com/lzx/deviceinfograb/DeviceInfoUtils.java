/*
 * Collects device, network, screen and app details, returning "" or 0 where a value cannot be
 * read. getInstance builds one instance lazily with double-checked locking and keeps only the
 * application context. The constructor starts the OAID lookup, which fills the oaid field through
 * a callback, so getOaid returns "" until that callback has run. The other getters query system
 * services or resources on every call, and the lookups that need permissions are wrapped in
 * try/catch with "" as the fallback. The screen getters share getDisplayMetrics, and the app
 * version getters share getPackageInfo.
 */
package com.lzx.deviceinfograb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.lzx.deviceinfograb.utils.RefelectCallbackHandler;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * 设备与应用信息；取不到的字符串返回 ""
 */
public class DeviceInfoUtils {

    /**
     * Loaded by name in initOaid; when the class is absent every attempt fails and oaid stays "".
     */
    private static final String MDID_SDK_HELPER = "com.bun.miitmdid.core.MdidSdkHelper";
    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile DeviceInfoUtils instance;

    private final Context context;
    /**
     * Starts as "" and is overwritten only by the OAID callback, which may run after the
     * constructor returns.
     */
    private String oaid = "";

    private DeviceInfoUtils(Context context) {
        // Keeps the application context, so holding the singleton does not retain an Activity that
        // was passed in.
        this.context = context.getApplicationContext();
        initOaid();
    }

    public static DeviceInfoUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfoUtils.class) {
                if (instance == null) {
                    // The Context of the first call is used; later calls' arguments are ignored
                    // once the instance exists.
                    instance = new DeviceInfoUtils(context);
                }
            }
        }
        return instance;
    }

    /**
     * 通过反射调用移动安全联盟 sdk，OAID 异步回调；两个版本的接口名依次尝试
     */
    private void initOaid() {
        // Each row pairs a listener interface name with a supplier class name; rows are tried in
        // order.
        String[][] versions = {
                {RefelectCallbackHandler.CLASS_IIDENTIFIER_LISTENER_1_10_10, RefelectCallbackHandler.CLASS_IDSUPPLIER_1_10_10},
                {RefelectCallbackHandler.CLASS_IIDENTIFIER_LISTENER_1_10_13, RefelectCallbackHandler.CLASS_IDSUPPLIER_1_10_13}};
        for (String[] version : versions) {
            try {
                Class<?> helper = Class.forName(MDID_SDK_HELPER);
                Class<?> listenerClass = Class.forName(version[0]);
                // A dynamic proxy implements the listener interface without compiling against it;
                // calls on the proxy go to the RefelectCallbackHandler built with version[1] and
                // the onOAIDGet listener.
                Object listener = Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class[]{listenerClass},
                        new RefelectCallbackHandler(version[1], new RefelectCallbackHandler.OnOAIDGetListener() {
                            @Override
                            public void onOAIDGet(String[] ids) {
                                // Only the first id is kept, and null becomes "" so this path
                                // never leaves oaid null.
                                oaid = ids[0] == null ? "" : ids[0];
                            }
                        }));
                // InitSdk is found as a static method taking (Context, boolean, listener) and
                // invoked with a null receiver.
                Method initSdk = helper.getMethod("InitSdk", Context.class, boolean.class, listenerClass);
                initSdk.invoke(null, context, true, listener);
                // Stops after the first row whose calls did not throw, so the second row is tried
                // only when the first fails.
                return;
            } catch (Throwable e) {
                // 该版本不存在，尝试下一个
            }
        }
    }

    public String getOaid() {
        return oaid;
    }

    public String getAndroidId() {
        // Settings can return null here, which is mapped to "".
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getImei() {
        // Any exception, such as a SecurityException without phone-state permission, and a null
        // device id both give "".
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getImsi() {
        // Same fallback as getImei: an exception or a null subscriber id gives "".
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getMacAddress() {
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // A null connection info or a failing call ends in "" through the catch.
            String mac = wm.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public String getDeviceBrand() {
        return Build.BRAND;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 1 手机，2 平板
     */
    public int getDeviceType() {
        // Masks screenLayout down to its size bits; LARGE and XLARGE count as tablet (2), while
        // SMALL, NORMAL and UNDEFINED count as phone (1).
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 2 : 1;
    }

    public String getUserAgent() {
        // Falls back to "" when the http.agent system property is unset.
        return System.getProperty("http.agent", "");
    }

    public String getIP() {
        try {
            // Walks interfaces and addresses in enumeration order and returns the first
            // non-loopback IPv4 address; IPv6 addresses are skipped, and finding none gives "".
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // 没有网络接口
        }
        return "";
    }

    /**
     * 没有定位权限，经纬度为 0
     */
    public double getLongitude() {
        return 0;
    }

    public double getLatitude() {
        return 0;
    }

    /**
     * 1 wifi，2 2g，3 3g，4 4g，5 5g，0 无网络或未知
     */
    @SuppressLint("MissingPermission")
    public int getNetworkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network, or one that is not connected, maps to 0 before any type check.
            if (info == null || !info.isConnected()) {
                return 0;
            }
            // Wi-Fi is checked first; only other types fall through to the mobile subtype switch.
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1;
            }
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return 2;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return 4;
                case TelephonyManager.NETWORK_TYPE_NR:
                    return 5;
                default:
                    // Every subtype not listed above counts as 3; e.g. NETWORK_TYPE_UMTS or
                    // NETWORK_TYPE_HSPA returns 3.
                    return 3;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public String getAppName() {
        // loadLabel gives the manifest label, or the package name when no label is set.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public String getAppPackageName() {
        return context.getPackageName();
    }

    public String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    public int getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        // 0 stands for a failed package lookup.
        return info == null ? 0 : info.versionCode;
    }

    public int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    public int getScreenDensityDpi() {
        return getDisplayMetrics().densityDpi;
    }

    public float getScreenDensity() {
        return getDisplayMetrics().density;
    }

    /**
     * 屏幕对角线英寸数
     */
    public String getScreenSize() {
        DisplayMetrics dm = getDisplayMetrics();
        // Divides pixels by dots per inch to get each side in inches, then takes the diagonal by
        // Pythagoras; e.g. 1080 px at 400 xdpi and 1920 px at 400 ydpi give 2.7 and 4.8 in, a
        // diagonal of about 5.5.
        double inches = Math.sqrt(Math.pow(dm.widthPixels / dm.xdpi, 2) + Math.pow(dm.heightPixels / dm.ydpi, 2));
        // Locale.US keeps a dot as the decimal separator whatever the device locale, with one
        // decimal place.
        return String.format(Locale.US, "%.1f", inches);
    }

    public int getScreenOrientation() {
        // Returns the Configuration constant, e.g. ORIENTATION_PORTRAIT (1) or
        // ORIENTATION_LANDSCAPE (2).
        return context.getResources().getConfiguration().orientation;
    }

    private DisplayMetrics getDisplayMetrics() {
        return context.getResources().getDisplayMetrics();
    }

    private PackageInfo getPackageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // null signals failure to the version getters, which turn it into "" or 0.
            return null;
        }
    }
}
