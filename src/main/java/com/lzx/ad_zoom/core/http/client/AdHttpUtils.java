/*
 * Sends ad requests as JSON POST bodies through a lazily created Retrofit service and passes the
 * outcome to an HttpResponseListener. onStart fires synchronously on the calling thread before the
 * request is built. The request then runs on the RxJava io scheduler, and every later listener
 * callback arrives on the Android main thread.
 */
package com.lzx.ad_zoom.core.http.client;

import com.google.gson.Gson;
import com.lzx.ad_zoom.core.http.AdRequestFormat;
import com.lzx.ad_zoom.explan.AdZoomExplan;
import com.tb.rx_retrofit.http_receiver.HttpResponseListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * <b>功能描述：</b>广告接口请求，io 线程请求，主线程回调
 */
public final class AdHttpUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static volatile AdHttpUtils httpUtils;
    private final Gson gson = new Gson();
    private final AdService service;

    /**
     * AdRetrofitactory.Builder.init must have run first, because the service is created from the
     * Retrofit it stores.
     */
    private AdHttpUtils() {
        service = AdRetrofitactory.getRetrofit().create(AdService.class);
    }

    /**
     * Double-checked locking on the volatile field yields one instance even when several threads
     * call at once.
     */
    public static AdHttpUtils getHttpApi() {
        if (httpUtils == null) {
            synchronized (AdHttpUtils.class) {
                if (httpUtils == null) {
                    httpUtils = new AdHttpUtils();
                }
            }
        }
        return httpUtils;
    }

    public void postJson(String url, AdRequestFormat body, final HttpResponseListener listener) {
        listener.onStart();
        // The body object is serialized with Gson, so its field names become the JSON keys.
        service.postJson(url, RequestBody.create(JSON, gson.toJson(body)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<String> response) {
                        listener.onResponse(response);
                    }

                    // A transport error skips onComplete, so onFinish is called here to make sure
                    // it still follows every request.
                    @Override
                    public void onError(Throwable e) {
                        listener.onFailure(AdZoomExplan.ERROR_LOCAL_NET, e.getMessage());
                        listener.onFinish();
                    }

                    @Override
                    public void onComplete() {
                        listener.onFinish();
                    }
                });
    }

    interface AdService {
        @POST
        Observable<Response<String>> postJson(@Url String url, @Body RequestBody body);
    }
}
