/*
 * Mutable per-config display record: row id, configId, how many times the config was shown, and a
 * time value. The full constructor sets all four. The empty one leaves id null and the other
 * fields 0.
 */
package com.lzx.sdk.reader_business.entity;

/**
 * 浮屏配置的本地展示记录（按 configId 计数）。
 */
public class FloatScreenConfigDb {
    /**
     * Boxed Long, so an absent id can be null; compare it with equals, not ==.
     */
    private Long id;
    private int configId;
    private int showCount;
    private long time;

    public FloatScreenConfigDb(Long id, int configId, int showCount, long time) {
        this.id = id;
        this.configId = configId;
        this.showCount = showCount;
        this.time = time;
    }

    public FloatScreenConfigDb() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getConfigId() {
        return configId;
    }

    public void setConfigId(int configId) {
        this.configId = configId;
    }

    public int getShowCount() {
        return showCount;
    }

    /**
     * Stores any value as given; no check here keeps the count at or above 0.
     */
    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
