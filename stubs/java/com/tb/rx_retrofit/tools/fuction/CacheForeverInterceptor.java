package com.tb.rx_retrofit.tools.fuction;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Stand-in for the outside HTTP library com.tb.rx_retrofit (not served by any registry): an OkHttp
 * interceptor that marks every response as cacheable for as long as possible, so the client's
 * Cache keeps it.
 */
public class CacheForeverInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return response.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", "public, max-age=" + Integer.MAX_VALUE)
                .build();
    }
}
