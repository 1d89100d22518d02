/*
 * Mutable jump entry: id, title, description and cover for display, plus actionType and
 * actionValue for the action. Every field has a setter, so an instance can be built one field at a
 * time.
 */
package com.lzx.sdk.reader_business.entity;

/**
 * 通用的跳转条目（书城菜单、功能块、浮屏点击等），交给 MultiBlockDispatchUtils 分发。
 */
public class MultiBlockBean {
    /**
     * A primitive long, so an unset id reads 0, not null.
     */
    private long id;
    private String title;
    private String desc;
    private String coverUrl;
    private int actionType;
    /**
     * Read together with actionType, which decides how this value is used.
     */
    private String actionValue;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getActionValue() {
        return actionValue;
    }

    public void setActionValue(String actionValue) {
        this.actionValue = actionValue;
    }
}
