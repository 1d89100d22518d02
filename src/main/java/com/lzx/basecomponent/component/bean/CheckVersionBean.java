/*
 * Read-only holder for the data part of CheckVersionRes; it has no setters, and its fields are
 * filled by deserialisation.
 */
package com.lzx.basecomponent.component.bean;

/**
 * 版本检查结果。
 */
public class CheckVersionBean {
    // 0 无更新 1 强制更新 2 可选更新
    private int type;
    private String ver;
    private String msg;
    private String url;

    public int getType() {
        return type;
    }

    public String getVer() {
        return ver;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }
}
