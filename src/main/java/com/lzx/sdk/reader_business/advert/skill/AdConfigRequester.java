/*
 * Process-wide entry point that asks the ad library for server ad configs, either for one ad space
 * position or for several at once, and forwards each success to the caller's callback. Exceptions
 * thrown while building or starting a fetch are logged and swallowed. These paths do not call
 * onFailed themselves.
 */
package com.lzx.sdk.reader_business.advert.skill;

import com.lzx.ad_zoom.AdZoom;
import com.lzx.ad_zoom.core.docker.listener.IConfigBatchListener;
import com.lzx.ad_zoom.core.docker.listener.IConfigListener;
import com.lzx.ad_zoom.terms.AdServerConfig;
import com.lzx.ad_zoom.terms.AdSpacePosition;
import com.lzx.sdk.reader_business.utils.LzxLog;

import java.util.List;

public class AdConfigRequester {
    /**
     * Volatile, so the double-checked lazy creation in obtainRequester never hands another thread
     * a partly built instance.
     */
    private volatile static AdConfigRequester adConfiger;

    public static AdConfigRequester obtainRequester() {
        if (adConfiger == null) {
            synchronized (AdConfigRequester.class) {
                if (adConfiger == null) {
                    adConfiger = new AdConfigRequester();
                }
            }
        }
        return adConfiger;
    }

    private AdConfigRequester() {

    }

    public void requestAdConfig(AdSpacePosition adSpacePosition,final IAdConfigCallBack ic) {
        try {
            AdZoom.getBuilder().buildConfig().fetchConfig(adSpacePosition.getPosition(), new IConfigListener() {

                @Override
                public void onSuccess(AdServerConfig config) {

                    ic.onOpenAd(config);

                }
            });
        }catch (Exception e){
            LzxLog.ad(" requestAdConfig %s",e.getMessage());
        }
    }

    /**
     * Each integer in sps is an ad space position, and the whole list of configs arrives in a
     * single onOpenAd call.
     */
    public void requestAdConfigBatch(final IAdConfigBatchCallBack ic, Integer... sps) {
        try {
            AdZoom.getBuilder().buildConfig().fetchBatchConfig(new IConfigBatchListener() {
                @Override
                public void onSuccess(List<AdServerConfig> configs) {
                    ic.onOpenAd(configs);
                }
            }, sps);
        }catch (Exception e){
            LzxLog.ad(" requestAdConfig %s",e.getMessage());
        }
    }

    public interface IAdConfigCallBack {

        void onOpenAd(AdServerConfig config);

        void onFailed(String code, String msg);
    }

    public interface IAdConfigBatchCallBack {

        void onOpenAd(List<AdServerConfig> configs);

        void onFailed(String code, String msg);
    }
}
