/*
 * Contract for putting one ad into a host container and reporting the outcome through
 * IRenderListener; destory releases the renderer once its page is gone.
 */
package com.lzx.ad_zoom.core.docker;

import com.lzx.ad_zoom.core.docker.listener.IRenderListener;
import com.lzx.ad_zoom.terms.AdRenderConfig;
import com.lzx.ad_zoom.terms.AdStencilLoadInfo;

/**
 * 广告渲染
 */
public interface IAdRender {

    /**
     * 把广告渲染进 stencilLoadInfo 的容器
     */
    void renderWithStencil(AdRenderConfig config, AdStencilLoadInfo stencilLoadInfo, IRenderListener listener);

    void destory();
}
