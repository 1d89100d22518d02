/*
 * Holds the module's process-wide settings in static fields that init fills, and hands out
 * renderers and the shared config through one Builder. Host code must call init first: until then
 * the getters return null or false. getApplicationContext exposes the stored Application as a
 * Context, which classes such as the HTTP response handler use.
 */
package com.lzx.ad_zoom;

import android.app.Application;
import android.content.Context;

import com.lzx.ad_zoom.core.docker.IAdRender;
import com.lzx.ad_zoom.core.docker.IConfig;
import com.lzx.ad_zoom.core.docker.impl.AdRenderImpl;
import com.lzx.ad_zoom.core.docker.impl.ConfigImpl;
import com.lzx.ad_zoom.core.docker.impl.ImageRenderImpl;
import com.lzx.ad_zoom.core.http.HttpConfig;
import com.lzx.ad_zoom.terms.IImageRender;

import okhttp3.Interceptor;

/**
 * <b>功能描述：</b>广告模块入口，宿主先 init，再通过 getBuilder 取配置与渲染器
 */
public final class AdZoom {

    private static Application application;
    /**
     * 渠道商id
     */
    private static String cno;
    private static String sdkVersion;
    /**
     * 设备标识
     */
    private static String di;
    private static boolean debug;

    /**
     * One Builder is shared by every caller, and it holds no state of its own.
     */
    private static final Builder builder = new Builder();

    private AdZoom() {
    }

    /**
     * Stores the identifiers first, then passes the interceptor and debug flag to HttpConfig and
     * the image renderer to ImageRenderImpl.
     */
    public static void init(Application app, String cno, String sdkVersion, String di, String fileProviderAuthority,
                            IImageRender imageRender, String adSalt, Interceptor interceptor, boolean debug) {
        AdZoom.application = app;
        AdZoom.cno = cno;
        AdZoom.sdkVersion = sdkVersion;
        AdZoom.di = di;
        AdZoom.debug = debug;
        HttpConfig.init(interceptor, debug);
        ImageRenderImpl.init(imageRender);
    }

    public static String getCno() {
        return cno;
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    public static String getDi() {
        return di;
    }

    public static boolean getDebug() {
        return debug;
    }

    public static Context getApplicationContext() {
        return application;
    }

    public static Builder getBuilder() {
        return builder;
    }

    public static final class Builder {

        private Builder() {
        }

        /**
         * 每次返回新的渲染器，页面销毁时调用其 destory()
         */
        public IAdRender buildRender() {
            return new AdRenderImpl();
        }

        /**
         * Unlike buildRender, this creates no new object and returns whatever
         * ConfigImpl.getINSTANCE supplies.
         */
        public IConfig buildConfig() {
            return ConfigImpl.getINSTANCE();
        }
    }
}
