/*
 * Read-only menu entry: title, icon string, and an actionType with an actionValue that together
 * describe what a tap does.
 */
package com.lzx.sdk.reader_business.entity;

/**
 * “我的”页面的菜单项。
 */
public class MineBean {
    private String title;
    private String icon;
    private int actionType;
    private String actionValue;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public int getActionType() {
        return actionType;
    }

    public String getActionValue() {
        return actionValue;
    }
}
