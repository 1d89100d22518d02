/*
 * Measures how long pages stay on screen and writes page-view, lifecycle and event records through
 * SlsSkill. Callers pair a resume call (recordClassResume or recordNamedResume) with the matching
 * cache call. The resume call stores a start time in a static map. The later call subtracts that
 * time from the current time, builds a type "2" record, caches it and removes the entry. Lifecycle
 * records are type "4" and event records type "3", and events are either pushed at once or cached
 * depending on their id. Every record also carries the session id, device mark, enter point and
 * OAID read at build time.
 */
package com.lzx.sdk.reader_business.slslog;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.aliyun.sls.watchdog.api.SlsSkill;
import com.aliyun.sls.watchdog.sdk.logup.SLSLog;
import com.aliyun.sls.watchdog.sdk.model.Log;
import com.lzx.sdk.reader_business.sdk_center.ClientCenter;
import com.lzx.sdk.reader_business.sdk_center.SdkRute;

import java.util.HashMap;
import java.util.Map;

public class PageTimeLogger {
    /**
     * Start times in milliseconds keyed by runtime class, so all instances of one class share one
     * slot, and a second resume before the pause overwrites the first start time. Entries stay
     * until the matching cache call removes them.
     */
    private static Map<Class, Long> resumeTimeByClass = new HashMap();
    /**
     * Start times keyed by a caller-chosen name, filled by recordNamedResume and read by both
     * cacheNamedDuration and cacheFragmentNamedDuration, so a name recorded for one is also
     * visible to the other.
     */
    private static Map<String, Long> resumeTimeByName = new HashMap<>();

    /**
     * Accepts any object but stores only its runtime class, so the later cacheActivityDuration or
     * cacheFragmentDuration call must pass an object of the same class to find the start time.
     */
    public static void recordClassResume(Object object) {
        if (object == null)
            return;
        resumeTimeByClass.put(object.getClass(), nowMillis());
    }

    public static void cacheActivityDuration(Activity activity) {
        if (activity != null) {
            // Without a prior resume there is no start time, so the method logs an error and
            // caches nothing.
            if (resumeTimeByClass.containsKey(activity.getClass())) {
                Long timeStart = resumeTimeByClass.get(activity.getClass());
                Long timeEnd = nowMillis();
                // Example: a resume at 1,000,000 ms and this call at 1,003,500 ms give 3500, which
                // is sent as the string "3500" in the "st" field.
                Long duration = timeEnd - timeStart;

                // The pvn field stays empty unless the launching intent carried a "pvName" extra.
                String pageName = "";
                if (activity.getIntent() != null && activity.getIntent().hasExtra("pvName")) {
                    pageName = activity.getIntent().getStringExtra("pvName");
                }
                String className = activity.getClass().getSimpleName();
                Log log = buildDurationLog(pageName, className, duration + "");
                SlsSkill.cacheLogs(log);
                // Removing the entry means a second call without a new resume falls into the error
                // branch instead of reporting a longer duration.
                resumeTimeByClass.remove(activity.getClass());
            } else {
                SLSLog.logError("SlsLogPushMaster:" + activity.getClass().getName() + "need invoke onResume");
            }
        }
    }

    public static void cacheFragmentDuration(Fragment fragment) {
        if (fragment != null) {
            if (resumeTimeByClass.containsKey(fragment.getClass())) {
                Long timeStart = resumeTimeByClass.get(fragment.getClass());
                Long timeEnd = nowMillis();
                Long duration = timeEnd - timeStart;

                String pageName = "";
                // The page name comes from the fragment's arguments bundle rather than an intent,
                // and stays empty without a "pvName" key.
                if (fragment.getArguments() != null && fragment.getArguments().containsKey("pvName")) {
                    pageName = fragment.getArguments().getString("pvName");
                }
                String className = fragment.getClass().getSimpleName();
                Log log = buildDurationLog(pageName, className, duration + "");
                SlsSkill.cacheLogs(log);
                resumeTimeByClass.remove(fragment.getClass());
            } else {
                SLSLog.logError("SlsLogPushMaster:" + fragment.getClass().getName() + "need invoke onResume");
            }
        }
    }

    public static void recordNamedResume(String name) {
        // Null or empty names are ignored here and in cacheNamedDuration, so they never reach the
        // map.
        if (TextUtils.isEmpty(name))
            return;
        resumeTimeByName.put(name, nowMillis());
    }

    public static void cacheNamedDuration(String name) {
        if (TextUtils.isEmpty(name))
            return;
        if (resumeTimeByName.containsKey(name)) {
            Long timeStart = resumeTimeByName.get(name);
            Long timeEnd = nowMillis();
            Long duration = timeEnd - timeStart;

            // Name-based timing has no class, so the name fills both the page-name and class-name
            // fields.
            String pageName = name;
            String className = name;
            Log log = buildDurationLog(pageName, className, duration + "");
            SlsSkill.cacheLogs(log);
            resumeTimeByName.remove(name);
        } else {
            SLSLog.logError("SlsLogPushMaster:" + name + "need invoke onResume");
        }

    }

    public static void cacheFragmentNamedDuration(Fragment fragment, String pName) {
        if (TextUtils.isEmpty(pName))
            return;
        // A fragment with no activity returns before the map is read, so its start time stays
        // stored and a later call still reports it, with the longer duration.
        if (fragment == null || fragment.getActivity() == null)
            return;
        if (resumeTimeByName.containsKey(pName)) {
            Long timeStart = resumeTimeByName.get(pName);
            Long timeEnd = nowMillis();
            Long duration = timeEnd - timeStart;

            // The page name defaults to the host activity's simple class name and is replaced by a
            // "pvName" argument when one is present. The class-name field holds pName.
            String pageName = fragment.getActivity().getClass().getSimpleName();
            String className = pName;
            if (fragment.getArguments() != null && fragment.getArguments().containsKey("pvName")) {
                pageName = fragment.getArguments().getString("pvName");
            }

            Log log = buildDurationLog(pageName, className, duration + "");
            SlsSkill.cacheLogs(log);
            resumeTimeByName.remove(pName);
        } else {
            SLSLog.logError("SlsLogPushMaster:" + pName + "need invoke onResume");
        }

    }

    /**
     * Builds a type "2" duration record, with the duration already formatted as a decimal string
     * of milliseconds. The session id is fetched here, so the first record built may trigger
     * session creation in SessionIdManager.
     */
    private static Log buildDurationLog(String name, String className, String duration) {
        Log log = new Log();
        log.putContent("type", "2");
        log.putContent("i", SessionIdManager.getSessionId());
        log.putContent("cvn", className);
        log.putContent("pvn", name);
        log.putContent("st", duration);
        log.putContent("di", SessionIdManager.getDeviceMark());
        log.putContent("ep", ClientCenter.getEnterpoint());
        log.putContent("od", SdkRute.getDeviceInfoUtils().getOaid());
        return log;
    }

    /**
     * Single time source for every start and end stamp, in milliseconds since the epoch.
     */
    private static Long nowMillis() {
        return System.currentTimeMillis();
    }

    /**
     * 构造事件上报日志
     *
     * @param eventId 事件id
     * @param ps      当前页面 page name（fragment需要传入宿主activity page name）
     */
    private static Log buildEventLog(String eventId, String ps) {
        // Only sendEventLog calls this, and "op" is always "1" in the records built here.
        Log log = new Log();
        log.putContent("type", "3");
        log.putContent("i", SessionIdManager.getSessionId());
        log.putContent("op", "1");
        log.putContent("ei", eventId);
        log.putContent("di", SessionIdManager.getDeviceMark());
        log.putContent("ep", ClientCenter.getEnterpoint());
        log.putContent("ps", ps);
        log.putContent("od", SdkRute.getDeviceInfoUtils().getOaid());
        return log;
    }


    /**
     * 缓存的pageview上报
     */
    public static void cachePageView(Activity activity) {
        if (activity != null) {
            // The cvn field always holds the simple class name, pvn uses it too unless the intent
            // has a "pvName" extra, and dir is fixed at 0.
            String className = activity.getClass().getSimpleName();
            String pageName = className;
            if (activity.getIntent() != null && activity.getIntent().hasExtra("pvName")) {
                pageName = activity.getIntent().getStringExtra("pvName");
            }
            cacheLifecycleEvent(activity.getClass().getSimpleName(), pageName, 0);
        }
    }

    /**
     * 构造并缓存generic日志
     *
     * @param cvName 类名
     * @param pvName 页面名
     * @param dir    生命周期状态
     */
    public static void cacheLifecycleEvent(String cvName, String pvName, int dir) {
        // Type "4" record. The dir value is written as its decimal string in "dt", and the record
        // is cached rather than pushed, then echoed to the debug log.
        Log log = new Log();
        log.putContent("type", "4");
        log.putContent("od", SdkRute.getDeviceInfoUtils().getOaid());
        log.putContent("di", SessionIdManager.getDeviceMark());
        log.putContent("ep", ClientCenter.getEnterpoint());
        log.putContent("cvn", cvName);
        log.putContent("pvn", pvName);
        log.putContent("i", SessionIdManager.getSessionId());
        log.putContent("dt", String.valueOf(dir));
        SlsSkill.cacheLogs(log);
        SLSLog.logDebug(String.format("LifeCycle cvName=%s pvName=%s dir=%s", cvName, pvName, dir));
    }

    /**
     * @param eventId 事件id
     * @param ps      指当前页面PageName类似于PageViewName
     */
    public static void logEvent(String eventId, String ps) {
        // Thin public entry point; the push-or-cache choice happens in sendEventLog.
        sendEventLog(eventId, ps);
    }

    private static void sendEventLog(String eid, String ps) {
        Log log = buildEventLog(eid, ps);
        boolean shouldPush;
        // The match on the id is exact and case-sensitive. A null id never yields a record,
        // because at the latest the string switch throws NullPointerException. Example: "nd_read"
        // is one of the 17 listed ids and goes to pushLogs, while "nd_reading" or any unlisted id
        // goes to cacheLogs.
        switch (eid) {
            case "bl_order":
                shouldPush = true;
                break;
            case "bl_success":
                shouldPush = true;
                break;
            case "bl_arouse_wx":
                shouldPush = true;
                break;
            case "bl_arouse_zfb":
                shouldPush = true;
                break;
            case "pay_order_chapter":
                shouldPush = true;
                break;
            case "pay_order_book":
                shouldPush = true;
                break;
            case "pay_order_batch":
                shouldPush = true;
                break;
            case "pay_success_chapter":
                shouldPush = true;
                break;
            case "pay_success_book":
                shouldPush = true;
                break;
            case "pay_success_batch":
                shouldPush = true;
                break;
            case "rp_laod_novel":
                shouldPush = true;
                break;
            case "rp_add_bookshelf_dialog":
                shouldPush = true;
                break;
            case "rp_add_bookshelf":
                shouldPush = true;
                break;
            case "nd_read":
                shouldPush = true;
                break;
            case "nd_load_novel":
                shouldPush = true;
                break;
            case "nd_add_bookshelf":
                shouldPush = true;
                break;
            case "sdk_page_first_activation":
                shouldPush = true;
                break;
            default:
                shouldPush = false;
        }
        // these events are pushed at once, all others are cached
        if (shouldPush) {
            SlsSkill.pushLogs(log);
        } else {
            SlsSkill.cacheLogs(log);
        }
    }

}
