/*
 * OkHttp interceptor that, unless its level is NONE, logs each request's method and URL and then
 * the response code. At level BODY it also logs up to 1 MB of the response body.
 */
package com.lzx.ad_zoom.core.http.client;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * <b>功能描述：</b>广告请求日志
 */
public class AdLogInterceptor implements Interceptor {

    private static final String TAG = "AdZoomHttp";

    public enum Level {
        NONE,
        BODY
    }

    private Level level = Level.NONE;

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        Log.d(TAG, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        Log.d(TAG, "<-- " + response.code() + " " + request.url());
        if (level == Level.BODY) {
            // peekBody copies at most 1 MB and leaves the original body readable for the rest of
            // the chain.
            Log.d(TAG, response.peekBody(1024 * 1024).string());
        }
        return response;
    }
}
