package com.lzx.ad_zoom.core.docker.listener;

/**
 * <b>功能描述：</b>带失败回调的拿流监听
 */
public interface IConfigListenerWithFail extends IConfigListener{
  /**
   * 拿流失败
   * @param msg 错误信息
   */
  void onFailure(String msg);


}
