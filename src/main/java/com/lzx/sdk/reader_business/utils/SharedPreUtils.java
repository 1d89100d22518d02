/*
 * A singleton facade that forwards typed get and put calls for string, boolean, long and int
 * values to the basecomponent SharedPreUtils instance. It holds no state of its own and looks that
 * instance up on every call.
 */
package com.lzx.sdk.reader_business.utils;

/**
 * sdk 与宿主共用同一个 "reader_sp" 文件，读写交给 basecomponent 的 SharedPreUtils
 */
public class SharedPreUtils {

    /**
     * Created eagerly; the private constructor leaves getInstance as the only way in.
     */
    private static final SharedPreUtils INSTANCE = new SharedPreUtils();

    private SharedPreUtils() {
    }

    public static SharedPreUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Fully qualified because this class has the same simple name as the one it delegates to.
     */
    private static com.lzx.basecomponent.component.utils.SharedPreUtils sp() {
        return com.lzx.basecomponent.component.utils.SharedPreUtils.getInstance();
    }

    public String getString(String key, String defaultValue) {
        return sp().getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        sp().putString(key, value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp().getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        sp().putBoolean(key, value);
    }

    public long getLong(String key, long defaultValue) {
        return sp().getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        sp().putLong(key, value);
    }

    public int getInt(String key, int defaultValue) {
        return sp().getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        sp().putInt(key, value);
    }
}
