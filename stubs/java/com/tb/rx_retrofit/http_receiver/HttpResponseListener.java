package com.tb.rx_retrofit.http_receiver;

import android.content.Context;

import com.tb.rx_retrofit.tools.cache.CacheModel;

import retrofit2.Response;

/**
 * Stand-in for the outside HTTP library com.tb.rx_retrofit (not served by any registry): the
 * callbacks of one TbHttpUtils request. onStart comes on the calling thread; onResponse (for every
 * HTTP status), onFailure (a negative code when no response came) and onFinish on the main thread.
 */
public interface HttpResponseListener {
    void onStart();

    void onResponse(Response<String> response);

    void onFinish();

    void onFailure(int code, String msg);

    Context getContext();

    CacheModel cacheModel();
}
