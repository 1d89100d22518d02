/*
 * Gson-filled description of one ad slot from the server, with helpers that decide which platform
 * to show. getAdPrduct maps advertisersId to an AdPrduct and may return null. getPriorityAdPrduct
 * prefers DIRECT whenever direct material exists and either the slot is marked direct or its
 * platform is DIRECT. verifyIndex reports whether showIndexs holds fixed positions.
 */
package com.lzx.ad_zoom.terms;

import android.text.TextUtils;

import java.util.List;

/**
 * 服务器下发的广告位配置
 */
public class AdServerConfig {

    /**
     * 0 关闭，1、2 开启（2 在付费章节不展示）
     */
    private int status;

    /**
     * 广告位，见 AdSpacePosition
     */
    private int advertisingId;

    /**
     * 广告平台编号，见 AdPrduct
     */
    private int advertisersId;

    /**
     * 1 表示优先展示直投物料
     */
    private int isDirect;
    private List<DirectAdBean> direct;

    private float ratioColumn;
    private int residenceTime;
    private String pid;
    private String scriptName;
    private String scriptUrl;
    private String secret;
    private String describe;

    /**
     * 列表中插入广告的位置规则，如 "A1A5#8"：A 后为固定位置（从 1 开始），# 后为步长
     */
    private String showIndexs;

    /**
     * 自动刷新间隔（秒）
     */
    private int interval;

    public int getStatus() {
        return status;
    }

    public int getAdvertisingId() {
        return advertisingId;
    }

    public int getAdvertisersId() {
        return advertisersId;
    }

    public int getIsDirect() {
        return isDirect;
    }

    public boolean isDirectAd() {
        return isDirect == 1;
    }

    public List<DirectAdBean> getDirect() {
        return direct;
    }

    public float getRatioColumn() {
        return ratioColumn;
    }

    public int getResidenceTime() {
        return residenceTime;
    }

    public String getPid() {
        return pid;
    }

    public String getScriptName() {
        return scriptName;
    }

    public String getScriptUrl() {
        return scriptUrl;
    }

    public String getSecret() {
        return secret;
    }

    public String getDescribe() {
        return describe;
    }

    public String getShowIndexs() {
        return showIndexs;
    }

    public int getInterval() {
        return interval;
    }

    /**
     * 广告平台
     */
    public AdPrduct getAdPrduct() {
        return AdPrduct.valueOfPrductNo(advertisersId);
    }

    /**
     * 优先展示的平台：标记为直投且有直投物料时为 DIRECT，否则为广告平台
     */
    public AdPrduct getPriorityAdPrduct() {
        // Example: isDirect 0, advertisersId 2 and two direct beans gives TT, while isDirect 1
        // with the same list gives DIRECT. With a null or empty list the result always falls back
        // to the advertisersId mapping.
        if ((isDirectAd() || advertisersId == AdPrduct.DIRECT.getPrductNo()) && direct != null && direct.size() > 0) {
            return AdPrduct.DIRECT;
        }
        return getAdPrduct();
    }

    /**
     * 是否配置了 api 广告的固定位置
     */
    public boolean verifyIndex() {
        // Only the presence of an "A" is checked, so a rule like "#8", with a step but no fixed
        // position, returns false.
        return !TextUtils.isEmpty(showIndexs) && showIndexs.contains("A");
    }
}
