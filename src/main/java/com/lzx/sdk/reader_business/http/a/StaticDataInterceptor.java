/*
 * OkHttp interceptor that, for homepage requests, tries to answer from a prepared static page
 * instead of the live endpoint. It parses the query, asks a static-page endpoint whether a page
 * exists for the column, and if so fetches that URL and returns its response without calling the
 * chain. When no static page applies or a step fails, it adds the same "od" and "di" headers as
 * HeaderInterceptor and proceeds normally. Both side requests use the shared client from
 * HttpClientFactory.
 */
package com.lzx.sdk.reader_business.http.a;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lzx.sdk.reader_business.entity.StaticDataBean;
import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.response_entity.StaticDataRes;
import com.lzx.sdk.reader_business.sdk_center.SdkRute;
import com.lzx.sdk.reader_business.utils.DeviceUtils;
import com.lzx.sdk.reader_business.utils.LzxLog;
import com.tb.rx_retrofit.http_excuter.HttpClientFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class StaticDataInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String orUrl = request.url().toString();
        LzxLog.iSimple(" StaticDataInterceptor orUrl = %s", orUrl);
        Response staticResponse = null;
        // Returning here skips chain.proceed, so later interceptors and the original network call
        // never run for this request.
        if (orUrl.contains("api/homepage1?")) {
            Response dataResponse = handleStaticData(orUrl);
            if (dataResponse != null) {
                staticResponse = dataResponse;
                return staticResponse;
            }
        }
        Request.Builder builder = null;
        if (orUrl.contains("sdkhost.example")) {
            builder = request.newBuilder();
            builder.addHeader("od", SdkRute.getDeviceInfoUtils().getOaid());
            builder.addHeader("di", DeviceUtils.obtainDeviceMark());
        }
        return chain.proceed(builder != null ? builder.build() : request);
    }


    private Response handleStaticData(String orUrl) {
        try {
            // Takes everything after the first "?". The caller only gets here when the URL
            // contains "api/homepage1?", so that mark is always present.
            String paramsStr = orUrl.substring(orUrl.indexOf("?") + 1);
            LzxLog.iSimple("StaticDataInterceptor handlerStaticData paramsStr=%s", paramsStr);
            String[] params = paramsStr.split("&");
            Map<String, Object> p = new HashMap<>();
            p.put("type", 1);
            // Keys are matched with contains and pairs are split on "=". For example,
            // "columnId=12&cno=3" gives id "12", cno "3" and type 1. A pair like "columnId="
            // splits into one part and is skipped, and a repeated key overwrites the earlier
            // value.
            for (int i = 0; params != null && i < params.length; i++) {
                String pa = params[i];
                if (pa.contains("columnId")) {
                    String[] ps = pa.split("=");
                    if (ps.length == 2) {
                        p.put("id", ps[1]);
                        continue;
                    }
                }
                if (pa.contains("cno")) {
                    String[] ps = pa.split("=");
                    if (ps.length == 2) {
                        p.put("cno", ps[1]);
                        continue;
                    }
                }
                if (pa.contains("sdkVersion")) {
                    String[] ps = pa.split("=");
                    if (ps.length == 2) {
                        p.put("sdkVersion", ps[1]);
                        continue;
                    }
                }
            }

            // Without a column id there is nothing to look up, so null sends the request down the
            // normal path.
            if (!p.containsKey("id") || TextUtils.isEmpty(String.valueOf(p.get("id")))) {//栏目id必须存在
                return null;
            }

            // Runs synchronously on the interceptor's thread, so the original request waits for
            // this lookup and any static fetch.
            Response staticResponse = HttpClientFactory.getOkHttpClient().newCall(new Request.Builder().url(new RequestFormatV2().formatGetUrl(ZXApi.v2_get_static_page_url, p)).get().build()).execute();
            if (staticResponse.code() == 200) {
                String bodyStr = staticResponse.body().string();
                StaticDataRes staticDataRes = new Gson().fromJson(bodyStr, StaticDataRes.class);
                StaticDataBean sdb = staticDataRes.getData();
                // The static page is used only when the code is "0000", data is present and its
                // status is 1; anything else falls through to closing the response.
                if (TextUtils.equals("0000", staticDataRes.getCode()) && sdb != null && sdb.getStatus() == 1) {
                    String url = sdb.getUrl();
                    LzxLog.iSimple("StaticDataInterceptor 使用了 静态数据 sdb.getStatus() == 1");
                    return fetchResponse(url);
                }
            }
            staticResponse.close();
        } catch (Exception e) {
        }
        // Any exception, missing id, non-200 reply or unusable data ends here, and null makes the
        // caller proceed normally.
        return null;
    }

    /**
     * Hands an open 200 response to the caller, which then owns it and returns it to OkHttp. A
     * non-200 response is closed and null is returned.
     */
    private Response fetchResponse(String url) throws Exception {
        Response staticResponse = HttpClientFactory.getOkHttpClient().newCall(new Request.Builder().url(url).get().build()).execute();
        if (staticResponse.code() == 200) {
            return staticResponse;
        }
        staticResponse.close();
        return null;
    }
}
