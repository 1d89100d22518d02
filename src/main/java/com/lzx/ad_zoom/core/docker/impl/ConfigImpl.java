/*
 * Requests ad-slot configuration from the server and filters each reply before handing it to the
 * caller's listener. Each method builds a request that carries device info from the application
 * context, posts it as JSON through the shared HTTP API, and checks the reply inside an anonymous
 * callback. A config passes only if its status marks the slot open and, when it is a direct ad, it
 * also carries direct material. All callers share one lazily created instance.
 */
package com.lzx.ad_zoom.core.docker.impl;

import com.lzx.ad_zoom.AdZoom;
import com.lzx.ad_zoom.core.docker.IConfig;
import com.lzx.ad_zoom.core.docker.listener.IConfigBatchListener;
import com.lzx.ad_zoom.core.docker.listener.IConfigListener;
import com.lzx.ad_zoom.core.docker.listener.IConfigListenerWithFail;
import com.lzx.ad_zoom.core.http.AdHttpResponse;
import com.lzx.ad_zoom.core.http.AdZoomApi;
import com.lzx.ad_zoom.core.http.client.AdHttpUtils;
import com.lzx.ad_zoom.core.http.http_res.ObjectRes;
import com.lzx.ad_zoom.terms.AdConfigBatchReq;
import com.lzx.ad_zoom.terms.AdConfigRequest;
import com.lzx.ad_zoom.terms.AdFailureInfo;
import com.lzx.ad_zoom.terms.AdPrduct;
import com.lzx.ad_zoom.terms.AdServerConfig;
import com.lzx.ad_zoom.terms.DeviceInfo;
import com.lzx.ad_zoom.utils.AdZoomLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ConfigImpl implements IConfig {

    /**
     * Created on the first call to getINSTANCE; this class never resets it.
     */
    private static ConfigImpl INSTANCE;

    private ConfigImpl() {

    }

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test stops two threads that both saw null from each building one.
     */
    public static ConfigImpl getINSTANCE() {
        if (INSTANCE == null) {
            synchronized (ConfigImpl.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ConfigImpl();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void fetchConfig(final int adPosition, final IConfigListener listener) throws Exception {

        // The failure info is set to a fresh empty object here, so this variant never forwards a
        // caller's earlier failure to the server.
        AdConfigRequest adConfigRequest = new AdConfigRequest(adPosition);
        adConfigRequest.setDeviceInfo(new DeviceInfo(AdZoom.getApplicationContext()));
        adConfigRequest.setFailureInfo(new AdFailureInfo());
        AdHttpUtils.getHttpApi().postJson(AdZoomApi.post_ad_service_config, adConfigRequest,
                new AdHttpResponse<ObjectRes<AdServerConfig>>() {
                    @Override
                    public void onSuccess(ObjectRes<AdServerConfig> adServerConfigObjectRes) {
                        // A missing data object, or a status of zero or below, is treated as a
                        // closed slot and only logged. In that case, and on network failure, the
                        // listener is not called at all.
                        if (adServerConfigObjectRes.getData() != null && adServerConfigObjectRes.getData().getStatus() > 0) {
                            // Direct-ad check: if the advertiser id equals the direct product
                            // number, or the config is flagged as a direct ad, and its direct list
                            // is null or empty, the result is dropped. For example, isDirectAd
                            // true with an empty list returns here without calling the listener.
                            if ((adServerConfigObjectRes.getData().getAdvertisersId() == AdPrduct.DIRECT.getPrductNo() || adServerConfigObjectRes.getData().isDirectAd())
                                    && (adServerConfigObjectRes.getData().getDirect() == null || adServerConfigObjectRes.getData().getDirect().size() == 0)) {
                                //没有物料
                                AdZoomLog.net("AdHttpUtils requestAdConfig 直投广告 无 直投 物料 isDirect=%s 广告位=%s", adServerConfigObjectRes.getData().getIsDirect(), adPosition);
                                return;
                            }
                            listener.onSuccess(adServerConfigObjectRes.getData());
                        } else {
                            //广告位关闭
                            AdZoomLog.net("AdHttpUtils requestAdConfig onSuccess 广告位 %s:关闭", adPosition);
                        }
                    }

                    @Override
                    public void onFailure(String error, String message) {
                        // Only logged; this variant gives the listener no failure callback.
                        AdZoomLog.net("ConfigImpl fetchConfig onFailure adPosition =%s errorCode=%s message=%s", adPosition, error, message);
                    }
                });
    }

//-----------------带失败原因--------------------------------------------------------------------------------------------------------------------------------------

    @Override
    public void fetchConfig(final int ad_position, AdFailureInfo failureInfo, final IConfigListenerWithFail listener) throws Exception {
        // Same request as the first fetchConfig, except that the caller's failure info travels
        // with it.
        AdConfigRequest adConfigRequest = new AdConfigRequest(ad_position);
        adConfigRequest.setDeviceInfo(new DeviceInfo(AdZoom.getApplicationContext()));
        adConfigRequest.setFailureInfo(failureInfo);
        AdHttpUtils.getHttpApi().postJson(AdZoomApi.post_ad_service_config, adConfigRequest, new AdHttpResponse<ObjectRes<AdServerConfig>>() {

            @Override
            public void onSuccess(ObjectRes<AdServerConfig> adServerConfigObjectRes) {
                // Unlike the first variant, each outcome here reaches the listener exactly once:
                // onSuccess with the config, or onFailure with a reason for missing material or a
                // closed slot.
                if (adServerConfigObjectRes.getData() != null && adServerConfigObjectRes.getData().getStatus() > 0) {
                    if ((adServerConfigObjectRes.getData().getAdvertisersId() == AdPrduct.DIRECT.getPrductNo() || adServerConfigObjectRes.getData().isDirectAd())
                            && (adServerConfigObjectRes.getData().getDirect() == null || adServerConfigObjectRes.getData().getDirect().size() == 0)) {
                        //没有物料
                        listener.onFailure("直投广告 无 直投 物料");
                        return;
                    }
                    listener.onSuccess(adServerConfigObjectRes.getData());
                } else {
                    //广告位关闭
                    listener.onFailure("广告位 关闭:" + ad_position);
                }
            }

            @Override
            public void onFailure(String errorCode, String message) {
                // Transport failures are both logged and passed on, with the slot, error code and
                // message joined into one reason string.
                AdZoomLog.net("ConfigImpl fetchConfig retry onFailure adPosition =%s errorCode=%s message=%s", ad_position, errorCode, message);
                //重试次数用完了
                listener.onFailure("广告位 重试失败 :" + ad_position + "：" + errorCode + "：" + message);
            }
        });
    }

    @Override
    public void fetchBatchConfig(final IConfigBatchListener listener, Integer... adPositions) throws Exception {
        // Null or empty positions produce no request and no callback.
        if (adPositions == null || adPositions.length == 0) {
            AdZoomLog.net("ConfigImpl fetchBatchConfig 缺少 adPositions");
            return;
        }
        // The varargs array is wrapped as a list so all positions travel in one request.
        final AdConfigBatchReq adConfigBatchRequest = new AdConfigBatchReq(Arrays.asList(adPositions), new DeviceInfo(AdZoom.getApplicationContext()));
        AdHttpUtils.getHttpApi().postJson(AdZoomApi.post_ad_service_config_batch, adConfigBatchRequest, new AdHttpResponse<ObjectRes<List<AdServerConfig>>>() {
            @Override
            public void onSuccess(ObjectRes<List<AdServerConfig>> adServerConfigObjectRes) {
                List<AdServerConfig> configs = adServerConfigObjectRes.getData();
                // An empty or missing list ends the callback without notifying the listener.
                if (configs == null || configs.size() <= 0)
                    return;
                List<AdServerConfig> configPass = new ArrayList<>(configs.size());
                for (AdServerConfig serverConfig : configs) {
                    // The batch accepts only statuses strictly between 0 and 3, whereas the single
                    // fetches accept any positive status. For example, a config with status 3
                    // passes fetchConfig but is logged as closed here.
                    if (serverConfig.getStatus() > 0 && serverConfig.getStatus() < 3) {
                        if ((serverConfig.getAdvertisersId() == AdPrduct.DIRECT.getPrductNo() || serverConfig.isDirectAd())
                                && (serverConfig.getDirect() == null || serverConfig.getDirect().size() == 0)) {
                            //没有物料
                            AdZoomLog.net("ConfigImpl fetchBatchConfig 直投 无 物料 adPosition =%s ", serverConfig.getAdvertisingId());
                            // Skips only this config; the rest of the batch is still checked.
                            continue;
                        }
                        configPass.add(serverConfig);
                    } else {
                        //广告位关闭
                        AdZoomLog.net("ConfigImpl fetchBatchConfig 关闭 adPosition =%s Status=%s", serverConfig.getAdvertisingId(), serverConfig.getStatus());
                    }
                }
                // The listener is called once with the configs that survived, and not at all if
                // every one was filtered out. For example, three configs with one closed and one
                // lacking material yield a list of one.
                if (configPass.size() > 0)
                    listener.onSuccess(configPass);
            }

            @Override
            public void onFailure(String errorCode, String message) {
                // Only logged, with the request's toString identifying the positions; the listener
                // gets no failure callback.
                AdZoomLog.net("ConfigImpl fetchBatchConfig retry onFailure adPosition =%s errorCode=%s message=%s", adConfigBatchRequest.toString(), errorCode, message);
            }
        });

    }
}
