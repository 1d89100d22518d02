/*
 * One banner entry: image URL, click action fields, and a data type that marks it as a plain
 * banner or an ad.
 */
package com.lzx.sdk.reader_business.entity;

import com.lzx.ad_zoom.terms.AdRenderConfig;

/**
 * 书城 banner 条目，点击行为由 actionType/actionUrl 决定。
 */
public class BannerBean {
    // 1 普通 banner，2 广告
    private int dataType = 1;
    private String imgUrl;
    private int actionType;
    private String actionUrl;
    /**
     * transient keeps it out of Java serialization; in this code it is set only through
     * setRenderConfig.
     */
    private transient AdRenderConfig renderConfig;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getActionType() {
        return actionType;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public AdRenderConfig getRenderConfig() {
        return renderConfig;
    }

    public void setRenderConfig(AdRenderConfig renderConfig) {
        this.renderConfig = renderConfig;
    }
}
