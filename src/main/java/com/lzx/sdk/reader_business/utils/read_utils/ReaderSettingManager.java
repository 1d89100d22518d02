/*
 * Has no state of its own: each getter or setter reads or writes one key through SharedPreUtils,
 * so a change is visible to the next read anywhere. Defaults apply when a key was never written:
 * brightness 125, auto brightness on, keep screen on off, page mode 0, background 0, text size
 * DEFAULT_TEXT_SIZE, default-size flag true and line space 14.
 */
package com.lzx.sdk.reader_business.utils.read_utils;

import com.lzx.sdk.reader_business.utils.SharedPreUtils;

/**
 * 阅读设置(亮度, 常亮, 翻页模式, 背景, 字号, 行距), 保存在 SharedPreUtils 中
 */
public class ReaderSettingManager {

    /** 默认字号 */
    public static final int DEFAULT_TEXT_SIZE = 42;

    /**
     * These key strings are what is stored; renaming one makes saved settings fall back to their
     * defaults.
     */
    private static final String KEY_BRIGHTNESS = "lzx.utils_key_read_brightness";
    private static final String KEY_AUTO_BRIGHTNESS = "lzx.utils_key_read_auto_brightness";
    private static final String KEY_KEEP_SCREEN_ON = "lzx.utils_key_read_keep_screen_on";
    private static final String KEY_PAGE_MODE = "lzx.utils_key_read_page_mode";
    private static final String KEY_BG_THEME = "lzx.utils_key_read_bg_theme";
    private static final String KEY_TEXT_SIZE = "lzx.utils_key_read_text_size";
    private static final String KEY_DEFAULT_TEXT_SIZE = "lzx.utils_key_read_default_text_size";
    private static final String KEY_LINE_SPACE = "lzx.utils_key_read_line_space";

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static ReaderSettingManager INSTANCE;

    public static synchronized ReaderSettingManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ReaderSettingManager();
        }
        return INSTANCE;
    }

    /**
     * The same default as the system-brightness fallback in BrightnessUtils.
     */
    public int getBrightness() {
        return SharedPreUtils.getInstance().getInt(KEY_BRIGHTNESS, 125);
    }

    public void setBrightness(int brightness) {
        SharedPreUtils.getInstance().putInt(KEY_BRIGHTNESS, brightness);
    }

    /** 亮度跟随系统 */
    public boolean isBrightnessAuto() {
        return SharedPreUtils.getInstance().getBoolean(KEY_AUTO_BRIGHTNESS, true);
    }

    public void setAutoBrightness(boolean auto) {
        SharedPreUtils.getInstance().putBoolean(KEY_AUTO_BRIGHTNESS, auto);
    }

    public boolean isKeepScreenOn() {
        return SharedPreUtils.getInstance().getBoolean(KEY_KEEP_SCREEN_ON, false);
    }

    public void setKeepScreenOn(boolean keepScreenOn) {
        SharedPreUtils.getInstance().putBoolean(KEY_KEEP_SCREEN_ON, keepScreenOn);
    }

    /** 翻页模式: 0 翻页, 1 覆盖, 2 滚动 */
    public int getPageMode() {
        return SharedPreUtils.getInstance().getInt(KEY_PAGE_MODE, 0);
    }

    public void setPageMode(int pageMode) {
        SharedPreUtils.getInstance().putInt(KEY_PAGE_MODE, pageMode);
    }

    /** 阅读背景 0-4 */
    public int getReadBgTheme() {
        return SharedPreUtils.getInstance().getInt(KEY_BG_THEME, 0);
    }

    public void setReadBackground(int theme) {
        SharedPreUtils.getInstance().putInt(KEY_BG_THEME, theme);
    }

    /** 字号 20-100 */
    public int getTextSize() {
        // Nothing here enforces the 20-100 range; the stored value is returned as written.
        return SharedPreUtils.getInstance().getInt(KEY_TEXT_SIZE, DEFAULT_TEXT_SIZE);
    }

    public void setTextSize(int textSize) {
        SharedPreUtils.getInstance().putInt(KEY_TEXT_SIZE, textSize);
    }

    public boolean isDefaultTextSize() {
        // Independent of the stored size: setTextSize does not change this flag.
        return SharedPreUtils.getInstance().getBoolean(KEY_DEFAULT_TEXT_SIZE, true);
    }

    public void setDefaultTextSize(boolean isDefault) {
        SharedPreUtils.getInstance().putBoolean(KEY_DEFAULT_TEXT_SIZE, isDefault);
    }

    /** 行距: 20 大, 14 中, 8 小 */
    public float getLineSpace() {
        // Stored as text: 14f is written as "14.0", which parses back to 14.0. A non-numeric
        // stored string makes parseFloat throw.
        return Float.parseFloat(SharedPreUtils.getInstance().getString(KEY_LINE_SPACE, "14"));
    }

    public void setLineSpace(float lineSpace) {
        SharedPreUtils.getInstance().putString(KEY_LINE_SPACE, String.valueOf(lineSpace));
    }
}
