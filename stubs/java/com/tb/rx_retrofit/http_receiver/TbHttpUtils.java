package com.tb.rx_retrofit.http_receiver;

import com.google.gson.Gson;
import com.tb.rx_retrofit.http_excuter.RetrofitFactory;

import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Stand-in for the outside HTTP library com.tb.rx_retrofit (not served by any registry): sends GET
 * (query), form POST, JSON POST and raw-body POST requests to full URLs through RetrofitFactory's
 * Retrofit on an io thread, and reports to the HttpResponseListener on the main thread. Parameter
 * values are sent as their String.valueOf; null values are left out.
 */
public class TbHttpUtils {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static volatile TbHttpUtils instance;

    private final Gson gson = new Gson();

    interface Api {
        @GET
        Observable<Response<String>> get(@Url String url, @QueryMap Map<String, String> query);

        @FormUrlEncoded
        @POST
        Observable<Response<String>> postForm(@Url String url, @FieldMap Map<String, String> fields);

        @POST
        Observable<Response<String>> postBody(@Url String url, @Body RequestBody body);
    }

    private TbHttpUtils() {
    }

    public static TbHttpUtils getHttpApi() {
        if (instance == null) {
            synchronized (TbHttpUtils.class) {
                if (instance == null) {
                    instance = new TbHttpUtils();
                }
            }
        }
        return instance;
    }

    private static Api api() {
        return RetrofitFactory.getRetrofit().create(Api.class);
    }

    private static Map<String, String> stringify(Map<String, ?> params) {
        Map<String, String> map = new LinkedHashMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    map.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return map;
    }

    public void get(String url, HttpResponseListener listener) {
        get(url, null, listener);
    }

    public void get(String url, Map<String, ?> params, HttpResponseListener listener) {
        listener.onStart();
        execute(api().get(url, stringify(params)), listener);
    }

    public void postFormData(String url, Map<String, ?> params, HttpResponseListener listener) {
        listener.onStart();
        execute(api().postForm(url, stringify(params)), listener);
    }

    public void postJson(String url, Object body, HttpResponseListener listener) {
        listener.onStart();
        execute(api().postBody(url, RequestBody.create(JSON, gson.toJson(body))), listener);
    }

    public void postRequestBody(String url, RequestBody body, HttpResponseListener listener) {
        listener.onStart();
        execute(api().postBody(url, body), listener);
    }

    private void execute(Observable<Response<String>> call, final HttpResponseListener listener) {
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<String> response) {
                        listener.onResponse(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onFailure(-101, "网络请求失败:" + e.getMessage());
                        listener.onFinish();
                    }

                    @Override
                    public void onComplete() {
                        listener.onFinish();
                    }
                });
    }
}
