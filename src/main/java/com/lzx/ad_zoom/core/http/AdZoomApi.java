/*
 * Holds the ad server endpoint URLs, each joined from a host chosen by AdZoom's debug flag and an
 * API path.
 */
package com.lzx.ad_zoom.core.http;

import com.lzx.ad_zoom.AdZoom;

/**
 * <b>功能描述：</b>api避免混乱
 */
public final class AdZoomApi {

  public static final String getAdIP() {
    if (AdZoom.getDebug()) {
      return "http://ad-test.adserver.example";
    } else {
      return "http://ad.adserver.example";
    }
  }

  /**
   * These values are fixed when the class loads, so a later change of the debug flag does not
   * alter them.
   */
  public static final String post_ad_service_config = buildAdApi("/v2/api/ad/config");
  public static final String ad_service_statisticsNew = buildAdApi("/v2/api/ad/statisticsNew");
  public static final String post_ad_service_config_batch = buildAdApi("/v2/api/ad/config-batch");


  private final static String buildAdApi(String endApi) {
    return getAdIP() + endApi;
  }

}
