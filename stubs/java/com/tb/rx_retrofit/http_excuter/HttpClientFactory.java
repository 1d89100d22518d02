package com.tb.rx_retrofit.http_excuter;

import com.tb.rx_retrofit.tools.TBHttpLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the outside HTTP library com.tb.rx_retrofit (not served by any registry): builds the
 * one shared OkHttpClient (the first build() wins) with the given interceptors, logging each call
 * when debug is on. https requests for the hosts the setting tb.plainHttpHosts names (comma-separated)
 * go as plain http, so that http.proxyHost can deliver them to a stand-in server on this machine.
 */
public class HttpClientFactory {
    private static final String TAG = "TbHttpClient";
    private static OkHttpClient okHttpClient;

    private HttpClientFactory() {
    }

    /**
     * Throws until Builder.build() has run once.
     */
    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            throw new NullPointerException("HttpClientFactory: build() the OkHttpClient first");
        }
        return okHttpClient;
    }

    public static final class Builder {
        private boolean isDebug = false;
        private final List<Interceptor> interceptors = new ArrayList<>();

        public Builder setDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public OkHttpClient build() {
            synchronized (HttpClientFactory.class) {
                if (okHttpClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .connectTimeout(25, TimeUnit.SECONDS)
                            .readTimeout(25, TimeUnit.SECONDS)
                            .writeTimeout(25, TimeUnit.SECONDS);
                    List<String> plainHosts = Arrays.asList(System.getProperty("tb.plainHttpHosts", "").split(","));
                    builder.addInterceptor(chain -> chain.proceed(chain.request().isHttps() && plainHosts.contains(chain.request().url().host())
                            ? chain.request().newBuilder().url(chain.request().url().newBuilder().scheme("http").build()).build() : chain.request()));
                    if (isDebug) {
                        builder.addInterceptor(new Interceptor() {
                            @Override
                            public Response intercept(Chain chain) throws IOException {
                                Request request = chain.request();
                                Response response = chain.proceed(request);
                                TBHttpLog.printI(TAG, request.method() + " " + request.url() + " -> " + response.code());
                                return response;
                            }
                        });
                    }
                    for (Interceptor interceptor : interceptors) {
                        builder.addInterceptor(interceptor);
                    }
                    okHttpClient = builder.build();
                }
                return okHttpClient;
            }
        }
    }
}
