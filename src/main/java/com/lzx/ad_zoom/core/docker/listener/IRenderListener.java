/*
 * Callbacks a renderer fires when an ad is shown, clicked, closed or fails to render.
 */
package com.lzx.ad_zoom.core.docker.listener;

import com.lzx.ad_zoom.terms.AdException;
import com.lzx.ad_zoom.terms.AdRenderConfig;

/**
 * <b>功能描述：</b>渲染回调
 */
public interface IRenderListener {

    void onAdShow(AdRenderConfig config);

    void onClick(AdRenderConfig config);

    void onClickClose();

    void onError(AdException e);
}
