/*
 * Callback that receives a list of ad server configs from a batch fetch.
 */
package com.lzx.ad_zoom.core.docker.listener;

import com.lzx.ad_zoom.terms.AdServerConfig;

import java.util.List;

/**
 * <b>功能描述：</b>批量拿流的回调
 */
public interface IConfigBatchListener {
  void onSuccess(List<AdServerConfig> configs);
}
