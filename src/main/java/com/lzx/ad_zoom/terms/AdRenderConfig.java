/*
 * Holds the settings needed to render one ad, copied field by field from an AdServerConfig
 * together with the caller's ep and uid. Both public constructors delegate to the private copying
 * constructor: one keeps the server config's platform, the other forces DIRECT, keeps the
 * DirectAdBean and replaces pid with the material ID. Values are read once through the getters, so
 * later edits to the AdServerConfig do not show here. Setters and getters allow changes after
 * construction.
 */
package com.lzx.ad_zoom.terms;

/**
 * 渲染广告所需的配置，从 AdServerConfig 和 DirectAdBean 中搬运过来
 */
public class AdRenderConfig {

    private int advertisingId;
    private int advertisersId;
    private float ratioColumn;

    /**
     * 广告的显示时长
     */
    private int residenceTime;

    /**
     * 广告位ID
     */
    private String pid;

    private String scriptName;
    private String scriptUrl;
    private String secret;
    private String describe;


    /**
     * 该条广告数据来自哪个平台
     */
    private AdPrduct adPrduct;


    private String ep;
    private long uid;

    /**
     * Set only by the direct-ad constructor or setRenderDirectBean; it stays null for configs
     * built from a server config alone.
     */
    private DirectAdBean renderDirectBean;

    /**
     * 直投的，pid 取素材ID
     */
    public AdRenderConfig(AdServerConfig orginRenderConfig, String ep, long uid, DirectAdBean directAdBean) {
        // The server fields are copied first and the platform is forced to DIRECT; the pid copied
        // by that call is overwritten two lines below.
        this(orginRenderConfig, AdPrduct.DIRECT, ep, uid);
        this.renderDirectBean = directAdBean;
        // The material ID becomes a string by concatenation, e.g. 1024 gives pid "1024"; a null
        // directAdBean throws NullPointerException here.
        this.pid = renderDirectBean.getMaterialId() + "";
    }

    /**
     * 从服务器配置复制字段，并使用给定的平台
     */
    private AdRenderConfig(AdServerConfig orginRenderConfig, AdPrduct adPrduct, String ep, long uid) {
        this.advertisingId = orginRenderConfig.getAdvertisingId();
        this.advertisersId = orginRenderConfig.getAdvertisersId();
        this.ratioColumn = orginRenderConfig.getRatioColumn();
        this.residenceTime = orginRenderConfig.getResidenceTime();
        this.pid = orginRenderConfig.getPid();
        this.scriptName = orginRenderConfig.getScriptName();
        this.scriptUrl = orginRenderConfig.getScriptUrl();
        this.secret = orginRenderConfig.getSecret();
        this.describe = orginRenderConfig.getDescribe();
        this.adPrduct = adPrduct;
        this.ep = ep;
        this.uid = uid;
    }


    /**
     * 平台取服务器配置中的平台
     */
    public AdRenderConfig(AdServerConfig orginRenderConfig, String ep, long uid) {
        // The platform is read from the config before delegation, so a null config fails at this
        // call.
        this(orginRenderConfig, orginRenderConfig.getAdPrduct(), ep, uid);
    }

    public void setAdvertisingId(int advertisingId) {
        this.advertisingId = advertisingId;
    }

    public void setAdvertisersId(int advertisersId) {
        this.advertisersId = advertisersId;
    }

    public void setRatioColumn(float ratioColumn) {
        this.ratioColumn = ratioColumn;
    }

    public void setResidenceTime(int residenceTime) {
        this.residenceTime = residenceTime;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setScriptName(String scriptName) {
        this.scriptName = scriptName;
    }

    public void setScriptUrl(String scriptUrl) {
        this.scriptUrl = scriptUrl;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setAdPrduct(AdPrduct adPrduct) {
        this.adPrduct = adPrduct;
    }

    public void setEp(String ep) {
        this.ep = ep;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setRenderDirectBean(DirectAdBean renderDirectBean) {
        this.renderDirectBean = renderDirectBean;
    }

    public int getAdvertisingId() {
        return advertisingId;
    }

    public int getAdvertisersId() {
        return advertisersId;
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

    public AdPrduct getAdPrduct() {
        return adPrduct;
    }

    public String getEp() {
        return ep;
    }

    public long getUid() {
        return uid;
    }

    public DirectAdBean getRenderDirectBean() {
        return renderDirectBean;
    }
}
