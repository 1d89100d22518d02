/*
 * Request body for fetching configs for several ad positions in one batch, built from a position
 * list and a DeviceInfo. The channel is read once from the inherited getCno() when the request is
 * built.
 */
package com.lzx.ad_zoom.terms;

import com.lzx.ad_zoom.core.http.AdRequestFormat;

import java.util.List;

/**
 * 广告位 配置
 *
 */

public class AdConfigBatchReq extends AdRequestFormat {

    private List<Integer> position;
    private String channel;
    private DeviceInfo deviceInfo;

    public AdConfigBatchReq(List<Integer> position, DeviceInfo deviceInfo) {
        super();

        this.position = position;
        // Channel is captured at construction, so a later change in what getCno() returns does not
        // reach this request.
        this.channel = getCno();
        this.deviceInfo = deviceInfo;


    }

    @Override
    public String toString() {
        return "AdConfigBatchReq{" +
                "position=" + position +
                ", channel='" + channel + '\'' +
                ", deviceInfo=" + deviceInfo +
                '}';
    }
}
