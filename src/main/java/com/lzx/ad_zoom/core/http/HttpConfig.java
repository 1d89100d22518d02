/*
 * Builds the shared OkHttpClient with the given interceptor and debug logging, then passes it to
 * AdRetrofitactory's builder.
 */
package com.lzx.ad_zoom.core.http;

import com.lzx.ad_zoom.core.http.client.AdHttpClientFactory;
import com.lzx.ad_zoom.core.http.client.AdRetrofitactory;

import okhttp3.Interceptor;

/**
 * <b>功能描述：</b>一个初始化
 */
public final class HttpConfig {

    public static void init(Interceptor cooikInterceptor, boolean isDebug) {
        AdHttpClientFactory.Builder builder = new AdHttpClientFactory.Builder();
        builder.addInterceptor(cooikInterceptor);
        builder.setDebug(isDebug);

        // The client is built only once, so later init calls keep the first client's settings.
        AdRetrofitactory.Builder.create()
                .setOkHttpClient(builder.build())
                .init();
    }

}
