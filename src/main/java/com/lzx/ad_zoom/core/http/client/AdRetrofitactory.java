/*
 * Holds one static Retrofit, which Builder.init builds from a caller-supplied OkHttpClient.
 * getRetrofit returns null until init has run, and a later init replaces the instance. Responses
 * go through the scalars converter, so services receive raw strings, and calls return RxJava 2
 * types.
 */
package com.lzx.ad_zoom.core.http.client;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * <b>功能描述：</b>广告的 Retrofit 构建；每个请求都用 @Url 传完整地址，baseUrl 只是占位
 */
public class AdRetrofitactory {

    private static Retrofit retrofit;

    private AdRetrofitactory() {
    }

    public static Retrofit getRetrofit() {
        return retrofit;
    }

    public static final class Builder {
        private OkHttpClient okHttpClient;

        public static Builder create() {
            return new Builder();
        }

        public Builder setOkHttpClient(OkHttpClient okHttpClient) {
            this.okHttpClient = okHttpClient;
            return this;
        }

        public void init() {
            // Each call builds a fresh Retrofit, so services created earlier keep the old client.
            retrofit = new Retrofit.Builder()
                    .baseUrl("http://localhost/")
                    .client(okHttpClient)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
    }
}
