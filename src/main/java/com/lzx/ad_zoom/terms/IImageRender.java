/*
 * Host-supplied image loader, given the context, the target view, the picture URL and a
 * default-image resource id.
 */
package com.lzx.ad_zoom.terms;

import android.content.Context;
import android.widget.ImageView;

/**
 * 广告图片加载接口，由接入方实现（AdZoom 初始化时传入）。
 */
public interface IImageRender {
    void render(Context context, ImageView imageView, String imgUrl, int imageDefId);
}
