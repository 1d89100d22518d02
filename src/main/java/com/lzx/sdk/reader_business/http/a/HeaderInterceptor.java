/*
 * OkHttp interceptor that adds an "od" header (the device OAID) and a "di" header (the device
 * mark) to requests whose URL contains the SDK host string. Other requests pass through unchanged.
 */
package com.lzx.sdk.reader_business.http.a;

import com.lzx.sdk.reader_business.sdk_center.SdkRute;
import com.lzx.sdk.reader_business.utils.DeviceUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = null;
        String orUrl = request.url().toString();
        // The check is a substring test on the full URL, query included, so the host text anywhere
        // in the URL triggers the headers.
        if (orUrl.contains("sdkhost.example")) {
            builder = request.newBuilder();
            builder.addHeader("od", SdkRute.getDeviceInfoUtils().getOaid());
            builder.addHeader("di", DeviceUtils.obtainDeviceMark());
        }
        return chain.proceed(builder != null ? builder.build() : request);
    }
}
