package com.tb.rx_retrofit.http_excuter;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Stand-in for the outside HTTP library com.tb.rx_retrofit (not served by any registry): holds the
 * Retrofit that TbHttpUtils calls through (String bodies, RxJava 2 calls). Every call passes a full
 * URL, so the base URL is only a placeholder.
 */
public class RetrofitFactory {
    private static Retrofit retrofit;

    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            throw new NullPointerException("RetrofitFactory: init() it first");
        }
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
            retrofit = new Retrofit.Builder()
                    .baseUrl("http://localhost/")
                    .client(okHttpClient)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
    }
}
