/*
 * Wraps one private SharedPreferences file named reader_sp behind a lazily created singleton, with
 * key constants for stored user, login and device values. The reader and one shared editor are
 * made once in the constructor from the application object. Every put and remove stages a change
 * on that editor and commits it with apply. The write then happens asynchronously, while reads see
 * the new value at once.
 */
package com.lzx.basecomponent.component.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lzx.basecomponent.BaseApplication;

public class SharedPreUtils {
    /**
     * Auto pay flag
     */
    public static final String KEY_AUTO_PAY = "lzx..utils_key_auto_pay";
    /**
     * Show introduction
     */
    public static final String KEY_SHOW_INTRO = "lzx.utils_show_intro";
    /**
     * user information
     */
    public static final String KEY_USERINFO = "lzx.utils_key_userinfo";
    /**
     * Recharge balance
     */
    public static final String KEY_USERINFO_BALANCE = "lzx..utils_key_userinfo_balance";
    /**
     * Guest Local ID
     */
    public static final String KEY_GUEST_LOCAL_SIGN = "lzx.utils_key_guest_local_sign";
    /**
     * Login Signature
     */
    public static final String KEY_LOGIN_SIGNATURE = "lzx.utils_login_signature";
    /**
     * Login Time
     */
    public static final String KEY_LOGIN_TIME = "lzx.utils_login_time";


    public static final String KEY_ANDROID_ID = "lzx.utils_android_id";
    public static final String KEY_IMEI_ID = "lzx.utils_imei_id";
    public static final String KEY_MAC_ID = "lzx.utils_mac_id";

    /**
     * Shared file name
     */
    private static final String SHARED_NAME = "reader_sp";

    private static SharedPreUtils sInstance;
    /**
     * Static and shared by all callers, so every write goes through this one editor.
     */
    private static SharedPreferences sharedReadable;
    private static SharedPreferences.Editor sharedWritable;

    private SharedPreUtils() {
        // Needs BaseApplication.getApp() to be ready, so the first getInstance must come after the
        // application has been created.
        sharedReadable = BaseApplication.getApp().getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        sharedWritable = sharedReadable.edit();
    }

    /**
     * The null check is repeated inside the lock, so concurrent first calls still build only one
     * instance.
     */
    public static SharedPreUtils getInstance() {
        if (sInstance == null) {
            synchronized (SharedPreUtils.class) {
                if (sInstance == null) {
                    sInstance = new SharedPreUtils();
                }
            }
        }
        return sInstance;
    }


    /**
     * 清楚sharedPre的所有内容
     */
    public void sharedPreClear() {
        sharedWritable.clear().apply();
    }

    /**
     * 清除指定的内容
     */
    public void sharedPreRemove(String... strings) {
        // A null or empty argument list changes nothing.
        if (strings == null || strings.length == 0) {
            return;
        }
        for (String key : strings) {
            // Each key is applied separately, so several removes cause several asynchronous
            // commits.
            sharedWritable.remove(key).apply();
        }
    }

    public String getString(String key, String defaultValue) {

        // Returns the default when the key is absent; as with SharedPreferences, a key stored
        // under another type throws ClassCastException.
        return sharedReadable.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        sharedWritable.putString(key, value);
        // apply updates memory at once and writes to disk in the background without reporting
        // failure.
        sharedWritable.apply();
    }

    public void putInt(String key, int value) {
        sharedWritable.putInt(key, value);
        sharedWritable.apply();
    }

    public void putBoolean(String key, boolean value) {
        sharedWritable.putBoolean(key, value);
        sharedWritable.apply();
    }

    public void putLong(String key, long value) {
        sharedWritable.putLong(key, value);
        sharedWritable.apply();
    }

    public int getInt(String key, int defaultValue) {
        return sharedReadable.getInt(key, defaultValue);

    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sharedReadable.getBoolean(key, defaultValue);
    }


    public long getLong(String key, long value) {
        return sharedReadable.getLong(key, value);
    }
}
