/*
 * Holds the process-wide session id and device mark that every log record carries. The first
 * getSessionId call generates the id under a class lock. It hashes the device mark, channel and a
 * seconds timestamp with MD5, gathers device, system, display and application details, and pushes
 * them at once as a type "1" record. Generation also stores the device mark, which getDeviceMark
 * otherwise computes lazily. If generation fails the id stays unset, so the next call tries again
 * and pushes a new record.
 */
package com.lzx.sdk.reader_business.slslog;

import android.text.TextUtils;

import com.aliyun.sls.watchdog.api.SlsSkill;
import com.aliyun.sls.watchdog.sdk.model.Log;
import com.lzx.deviceinfograb.DeviceInfoUtils;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeUtils;
import com.lzx.sdk.reader_business.sdk_center.ClientCenter;
import com.lzx.sdk.reader_business.sdk_center.SdkRute;
import com.lzx.sdk.reader_business.utils.DeviceUtils;
import com.lzx.sdk.reader_business.utils.LzxLog;
import com.lzx.sdk.reader_business.utils.MD5;

public class SessionIdManager {
    /**
     * Volatile so that the unlocked first check in getSessionId sees an id written by another
     * thread under the lock.
     */
    private static volatile String sessionId;
    /**
     * Set as a side effect of generateSessionId, or lazily by getDeviceMark; holds whatever
     * obtainDeviceMark returned.
     */
    private static String deviceMark;


    public static String getSessionId() {
        // Double-checked locking: the outer test skips the lock once an id exists, and the inner
        // test stops a thread that waited on the lock from generating and pushing a second session
        // record.
        if (TextUtils.isEmpty(sessionId)) {
            synchronized (SessionIdManager.class) {
                if (TextUtils.isEmpty(sessionId)) {
                    sessionId = generateSessionId();
                }
            }
        }
        return sessionId;
    }

    private static String generateSessionId() {
        try {
            DeviceInfoUtils deviceInfoUtils = SdkRute.getDeviceInfoUtils();
            Log logContent = new Log();
            // Seconds, not milliseconds: 1,234,567 ms becomes "1234".
            String timestamp = "" + System.currentTimeMillis() / 1000;
            String dm = DeviceUtils.obtainDeviceMark();
            deviceMark = dm;
            String channel = SdkRute.getChannel();
            String sdkVersionName = SdkRute.getSdkVersionName();
            // Any non-null existing id is reused. Otherwise the id is the MD5 of device mark,
            // channel and timestamp joined with no separator, so mark "A", channel "B" and time
            // "1234" hash the string "AB1234".
            String id = sessionId;
            if (id == null) {
                id = MD5.EncoderByMd5(new StringBuffer().append(dm).append(channel).append(timestamp).toString());
            }
            String enterpoint = ClientCenter.getEnterpoint();
            String uid = ClientAuthorizeUtils.getINSTANCE().getCacheUid();
            //device info
            try {
                String ie = deviceInfoUtils.getImei();
                String is = deviceInfoUtils.getImsi();
                String od = deviceInfoUtils.getOaid();
                String ad = deviceInfoUtils.getAndroidId();

                logContent.putContent("ie", ie);
                logContent.putContent("is", is);
                logContent.putContent("od", od);
                logContent.putContent("ad", ad);
            } catch (Exception e) {
                LzxLog.e("LogSessionIdManager", "obtainSessionId: error class:%s"+e.getClass()+"msg:%s"+e.getMessage());

            }
            //system info
            try {

                String ov = deviceInfoUtils.getSystemVersion();
                String db = deviceInfoUtils.getDeviceBrand();
                String dm1 = deviceInfoUtils.getDeviceModel();
                String ua = deviceInfoUtils.getUserAgent();


                logContent.putContent("ov", ov);
                logContent.putContent("db", db);
                logContent.putContent("dm", dm1);
                logContent.putContent("ua", ua);

            } catch (Exception e) {
                LzxLog.e("LogSessionIdManager", "obtainSessionId: error class:%s"+e.getClass()+"msg:%s"+e.getMessage());

            }

            //display info
            try {
                String sw = "" + deviceInfoUtils.getScreenWidth();
                String sh = "" + deviceInfoUtils.getScreenHeight();
                String dd = "" + deviceInfoUtils.getScreenDensityDpi();
                String df = "" + deviceInfoUtils.getScreenDensity();
                String ss = deviceInfoUtils.getScreenSize();



                logContent.putContent("sw", sw);
                logContent.putContent("sh", sh);
                logContent.putContent("dd", dd);
                logContent.putContent("df", df);
                logContent.putContent("ss", ss);
            } catch (Exception e) {
                LzxLog.e("LogSessionIdManager", "obtainSessionId: error class:%s"+e.getClass()+"msg:%s"+e.getMessage());

            }

            //application info
            try {
                String nm = "";
                // Codes 1 to 5 map to network names; any other code leaves nm empty.
                switch (deviceInfoUtils.getNetworkType()) {
                    case 1:
                        nm = "wifi";
                        break;
                    case 2:
                        nm = "2g";
                        break;
                    case 3:
                        nm = "3g";
                        break;
                    case 4:
                        nm = "4g";
                        break;
                    case 5:
                        nm = "5g";
                        break;
                }
                String av = SdkRute.getHostVersionName();
                String ap = SdkRute.getHostPackageName();
                String an = SdkRute.getHostAppName();
                String mc = deviceInfoUtils.getMacAddress();


                logContent.putContent("nm", nm);
                logContent.putContent("av", av);
                logContent.putContent("ap", ap);
                logContent.putContent("an", an);
                logContent.putContent("mc", mc);
            } catch (Exception e) {
                LzxLog.e("LogSessionIdManager", "obtainSessionId: error class:%s"+e.getClass()+"msg:%s"+e.getMessage());
            }


            // The "i" field carries the same id that is returned and cached, so the "i" values of
            // later records link back to this record.
            logContent.putContent("type", "1");
            logContent.putContent("i", id);
            logContent.putContent("ud", uid);
            logContent.putContent("t", timestamp);
            logContent.putContent("os", "android");
            logContent.putContent("di", dm);
            logContent.putContent("c", channel);
            logContent.putContent("sv", sdkVersionName);
            logContent.putContent("ep", enterpoint);
            // Pushed at once instead of cached.
            SlsSkill.pushLogs(logContent);
            return id;
        } catch (Exception e) {
            // Any failure outside the inner groups, including in the push, returns null.
            // getSessionId then leaves the field unset and retries on its next call.
            LzxLog.e("LogSessionIdManager", "obtainSessionId: error class:%s"+e.getClass()+"msg:%s"+e.getMessage());
            return null;
        }
    }

    public static String getDeviceMark() {
        // Checks only for null, so a mark already set by generateSessionId is reused. Unlike
        // sessionId, this path takes no lock.
        if (deviceMark == null) {
            deviceMark = DeviceUtils.obtainDeviceMark();
        }
        return deviceMark;
    }
}
