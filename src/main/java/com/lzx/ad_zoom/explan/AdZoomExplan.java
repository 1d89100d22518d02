/*
 * Defines negative error codes grouped in bands by source: -1000s for local failures, -2000s for
 * unsupported ad types, -3000s for DSP responses and -4000s for material download and video
 * playback.
 */
package com.lzx.ad_zoom.explan;

/**
 * <b>功能描述：</b>管理所有的错误信息,在这里注释
 */

public final class AdZoomExplan {

    /*----------本地错误-1000-----------*/
    public static final int ERROR_LOCAL = -1001;
    public static final int ERROR_LOCAL_NET = -1002;
    public static final int ERROR_LOCAL_STENCIL_LOAD_ERROR = -1003;
    public static final int ERROR_LOCAL_DEX_FILE = -1004;


    /*----------功能错误-2000----------------*/
    /**
     * 功能不支持
     */
    public static final int ERROR_NOT_SUPPORT_AD_PRDUCT_STENCIL = -2002;//目前不支持文本或者静态图文广告
    public static final int ERROR_NOT_SUPPORT_AD_PRDUCT_VIDEO = -2003;///目前不支持视频广告


    /*----------DSP错误-3000----------------*/
    /**
     * 广告接口没有填充
     */
    public static final int ERROR_DSP_NOT_FILLING = -3001;
    /**
     * The NEEDRETRY codes -3003 and -3004 mark the retryable forms of no-fill and response
     * exceptions, so the numbers do not run in declaration order.
     */
    public static final int ERROR_DSP_NOT_FILLING_NEEDRETRY = -3003;//需要重试的
    public static final int ERROR_DSP_RES_EXCEPTION = -3002;
    public static final int ERROR_DSP_RES_EXCEPTION_NEEDRETRY = -3004;

    /*----------素材错误-4000-----------*/
    public static final int ERROR_MATERIAL_LOAD_FAILUERE= -4001;//素材下载失败
    public static final int ERROR_VIDEO_PLAY_EXCEPTION = -4002;

}
