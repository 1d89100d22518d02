/*
 * Wraps the private SharedPreferences file reader_sp in a lazily created singleton that offers
 * typed getters and setters, and each write is persisted with apply. Every method goes through the
 * static preferences and editor that the constructor opens from AppContextHolder's context, so
 * that context must be available on the first getInstance call.
 */
package com.lzx.basecomponent.component.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lzx.basecomponent.AppContextHolder;

public class PreferenceHelper {
    private static PreferenceHelper instance;
    /**
     * These fields are static but are only assigned by the private constructor, so they are filled
     * once the singleton exists.
     */
    private static android.content.SharedPreferences preferences;
    /**
     * One editor is shared by all writers. Each put is followed by apply, so getters see the
     * change at once and the write to disk happens in the background.
     */
    private static android.content.SharedPreferences.Editor editor;

    private PreferenceHelper() {
        preferences = AppContextHolder.getContext().getSharedPreferences("reader_sp", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * @return 获取单例PreferenceHelper
     */
    public static PreferenceHelper getInstance() {
        if (instance == null) {
            synchronized (PreferenceHelper.class) {
                if (instance == null) {
                    instance = new PreferenceHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 移除指定key数据
     */
    public void remove(String... key) {
        if (key == null || key.length == 0) {
            return;
        }
        for (String s : key) {
            // Each key is applied on its own instead of being batched into a single apply.
            editor.remove(s).apply();
        }
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String cacheKey) {
        editor.putString(key, cacheKey);
        editor.apply();
    }

    public void putInt(String key, int isFirst) {
        editor.putInt(key, isFirst);
        editor.apply();
    }


    public void putBoolean(String key, boolean bool) {
        editor.putBoolean(key, bool);
        editor.apply();
    }

    public void putLong(String key, long time) {
        editor.putLong(key, time);
        editor.apply();
    }


    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

}
