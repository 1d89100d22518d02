/*
 * Callback that receives the ad-slot configuration fetched from the server.
 */
package com.lzx.ad_zoom.core.docker.listener;

import com.lzx.ad_zoom.terms.AdServerConfig;

/**
 * <b>功能描述：</b>拿流的回调
 */
public interface IConfigListener {

    void onSuccess(AdServerConfig config);
}
