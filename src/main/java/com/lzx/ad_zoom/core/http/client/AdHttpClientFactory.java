/*
 * Holds one process-wide OkHttpClient that its Builder creates and getOkHttpClient hands out. The
 * Builder collects timeouts in seconds, an optional persistent cookie jar, a 10 MB response cache
 * and extra interceptors. build creates the client with double-checked locking on the factory
 * class. Only the first build takes effect; later builders get the existing client back and their
 * settings are ignored, so getOkHttpClient must come after build.
 */
package com.lzx.ad_zoom.core.http.client;

import android.app.Application;
import android.content.Context;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.tb.rx_retrofit.tools.fuction.CacheForeverInterceptor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * <b>功能描述：</b>okhttpclient构建工厂
 */

public class AdHttpClientFactory {

  private static OkHttpClient okHttpClient;

  private AdHttpClientFactory() {

  }

  /**
   * Throws NullPointerException rather than returning null when no Builder has built the client
   * yet.
   */
  public static final OkHttpClient getOkHttpClient() {
    if (okHttpClient == null) {
      throw new NullPointerException(
          "uh~. When you initializing  TBOkAdHttpClientFactory you didn't build okHttpClient");
    } else {
      return okHttpClient;
    }
  }

  public final static class Builder {
    private boolean isDebug = false;
    private int TIMEOUT_READ = 25;
    private int TIMEOUT_CONNECTION = 25;
    private int TIMEOUT_WRITE = 25;
    private boolean syncCookie = false;
    private Context context = null;
    private boolean autoCache = false;
    private Cache cache = null;

    /**
     * Static, so every builder shares it; each new Builder replaces the list, which drops
     * interceptors added to an earlier builder.
     */
    private static List<Interceptor> mInterceptors;

    public Builder() {
      mInterceptors = new ArrayList<Interceptor>();
    }

    /**
     * 添加拦截器
     */
    public Builder addInterceptor(Interceptor interceptor) {
      mInterceptors.add(interceptor);
      return this;
    }

    /**
     * 设置是否支持缓存
     *
     * @param path 缓存路径 建议设置成 Environment.getExternalStorageDirectory())+File.separator+"包名"
     */
    public Builder autoCache(Context context, String path) {
      autoCache = true;
      File cacheFile = new File(path);
      // The cache is capped at 10 MB, that is 1024 * 1024 * 10 bytes, in the directory given by
      // path.
      Cache cache = new Cache(cacheFile, 1024 * 1024 * 10);
      this.cache = cache;
      return this;
    }

    /**
     * 设置是否调试模式
     *
     * @param isDebug true为打印数据
     */
    public Builder setDebug(boolean isDebug) {
      this.isDebug = isDebug;
      return this;
    }

    /**
     * 设置超时时间
     */
    public Builder setTimeout_read(int TIMEOUT_READ) {
      this.TIMEOUT_READ = TIMEOUT_READ;
      return this;
    }

    public Builder setTimeout_connection(int TIMEOUT_CONNECTION) {
      this.TIMEOUT_CONNECTION = TIMEOUT_CONNECTION;
      return this;
    }

    public Builder setTimeout_write(int TIMEOUT_WRITE) {
      this.TIMEOUT_WRITE = TIMEOUT_WRITE;
      return this;
    }

    /**
     * 设置cookie的同步，即app退出或者杀死app后再登陆,自动保存
     */
    public Builder syncCookie(Application application) {
      if (application == null) {
        syncCookie = false;
        // A null application leaves cookie sync off and returns this, so chaining continues.
        return this;
      }
      syncCookie = true;
      context = application;
      return this;
    }

    public OkHttpClient build() {
      // The outer check skips locking once the client exists; the inner check stops a thread that
      // waited on the lock from building a second client.
      if (okHttpClient == null) {
        synchronized (AdHttpClientFactory.class) {
          if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            builder.connectTimeout(TIMEOUT_CONNECTION, TimeUnit.SECONDS);
            builder.readTimeout(TIMEOUT_READ, TimeUnit.SECONDS);
            builder.writeTimeout(TIMEOUT_WRITE, TimeUnit.SECONDS);

            // Cookies are kept in SharedPreferences only when syncCookie received a non-null
            // Application.
            if (syncCookie && context != null) {
              PersistentCookieJar cookieJar =
                  new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context));
              builder.cookieJar(cookieJar);
            }

            // Logging is added before the cache and caller interceptors, so OkHttp runs it first
            // among the application interceptors.
            if (isDebug) {
              AdLogInterceptor logInterceptor = new AdLogInterceptor();
              logInterceptor.setLevel(AdLogInterceptor.Level.BODY);
              builder.addInterceptor(logInterceptor);
            }

            if (autoCache) {
              builder.cache(cache);
              builder.addInterceptor(new CacheForeverInterceptor());
            }

            for (Interceptor interceptor : mInterceptors) {
              builder.addInterceptor(interceptor);
            }

            okHttpClient = builder.build();
          }
        }
      }
      return okHttpClient;
    }
  }
}
