/*
 * Request body for one ad slot, whose fields are serialized as JSON keys. channel is filled at
 * construction from the parent class's getCno.
 */
package com.lzx.ad_zoom.terms;

import com.lzx.ad_zoom.core.http.AdRequestFormat;

/**
 * 单个广告位 配置请求，附带设备信息与上次失败原因
 */
public class AdConfigRequest extends AdRequestFormat {

    private int position;
    private String channel;
    private DeviceInfo deviceInfo;
    private AdFailureInfo failureInfo;

    public AdConfigRequest(int position) {
        super();
        this.position = position;
        this.channel = getCno();
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setFailureInfo(AdFailureInfo failureInfo) {
        this.failureInfo = failureInfo;
    }
}
