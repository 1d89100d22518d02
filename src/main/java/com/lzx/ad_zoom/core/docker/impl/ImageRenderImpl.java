/*
 * Holds one image-loading delegate supplied from outside and forwards each render call to it.
 * getInstance returns null until init has run, and only the first init call stores a delegate, so
 * later calls are ignored.
 */
package com.lzx.ad_zoom.core.docker.impl;

import android.content.Context;
import android.widget.ImageView;

import com.lzx.ad_zoom.explan.AdZoomException;
import com.lzx.ad_zoom.terms.IImageRender;

/**
 * 图片加载代理 实现类
 */
public class ImageRenderImpl implements IImageRender {

    private IImageRender proxy;

    //单例
    protected static final class Sub {
        public static ImageRenderImpl imageRender;

        /**
         * Locks on the outer class so that only one instance is built even when threads race.
         */
        public static void init(IImageRender iImageRender) {
            if (imageRender == null) {
                synchronized (ImageRenderImpl.class) {
                    if (imageRender == null) {
                        imageRender = new ImageRenderImpl(iImageRender);
                    }
                }
            }
        }
    }

    private ImageRenderImpl(IImageRender iImageRender) {
        proxy = iImageRender;
    }

    public static IImageRender getInstance() {
        return Sub.imageRender;
    }

    public static void init(IImageRender iImageRender) {
        Sub.init(iImageRender);
    }

    @Override
    public void render(Context context, ImageView imageView, String imgUrl, int imageDefId) {
        // Reached when init was given null, because the instance then exists without a delegate.
        if (proxy == null) {
            throw new AdZoomException("IImageRender not init!");
        }
        proxy.render(context, imageView, imgUrl, imageDefId);
    }
}
