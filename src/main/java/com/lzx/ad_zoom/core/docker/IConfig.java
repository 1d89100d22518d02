/*
 * Contract for fetching ad-slot configuration: for one slot, for one slot while sending a prior
 * failure to a listener that can also receive failures, or for several slots in one batch.
 */
package com.lzx.ad_zoom.core.docker;

import com.lzx.ad_zoom.core.docker.listener.IConfigBatchListener;
import com.lzx.ad_zoom.core.docker.listener.IConfigListener;
import com.lzx.ad_zoom.core.docker.listener.IConfigListenerWithFail;
import com.lzx.ad_zoom.terms.AdFailureInfo;

/**
 * 获取广告配置
 */
public interface IConfig {

    void fetchConfig(int adPosition, IConfigListener listener) throws Exception;

    void fetchConfig(int adPosition, AdFailureInfo adFailureInfo, IConfigListenerWithFail listener) throws Exception;

    void fetchBatchConfig(IConfigBatchListener listener, Integer... adPositions) throws Exception;

}
