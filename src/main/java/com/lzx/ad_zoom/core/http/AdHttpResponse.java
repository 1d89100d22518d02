/*
 * Turns a raw Retrofit string response for an ad API call into either a typed success or a failure
 * with a string code. onResponse filters by HTTP status and parses the body once as ObjectRes to
 * read code and msg. Only when the code is "0000" does it parse the body again, into the
 * subclass's type argument. Integer codes from the transport are converted to strings, so
 * subclasses handle one failure form.
 */
package com.lzx.ad_zoom.core.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzx.ad_zoom.AdZoom;
import com.lzx.ad_zoom.core.http.http_res.ObjectRes;
import com.lzx.ad_zoom.utils.AdZoomLog;
import com.tb.rx_retrofit.http_receiver.HttpResponseListener;
import com.tb.rx_retrofit.tools.cache.CacheModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Response;

/**
 * 广告接口响应的父类
 * @param <T> 指定json转换对象，如 ObjectRes&lt;AdServerConfig&gt;
 */
public abstract class AdHttpResponse<T> implements HttpResponseListener {

    private final Gson gson = new Gson();
    // 需要转换的对象 type，取自子类绑定的类型参数
    private Type respType;

    /**
     * The type is found only for a subclass that binds T directly, such as an anonymous new
     * AdHttpResponse<ObjectRes<AdServerConfig>>(){}; otherwise respType stays null.
     */
    public AdHttpResponse() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            respType = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
    }

    public abstract void onSuccess(T result);

    public abstract void onFailure(String errcode, String msg);

    @Override
    public void onStart() {

    }

    @Override
    public void onResponse(Response<String> response) {
        // 200 与 304 走解析，其余为 http 错误
        if (response.code() != 200 && response.code() != 304) {
            onFailure(-109, "网络请求错误:" + response.code());
            return;
        }
        String body = response.body();
        if (body == null) {
            onFailure(-107, "响应:没有数据返回");
            return;
        }
        try {
            // This first parse ignores the generic type and only reads code and msg.
            ObjectRes objectRes = gson.fromJson(body, ObjectRes.class);
            if (objectRes == null) {
                onFailure(-107, "响应:没有数据返回");
                return;
            }
            AdZoomLog.net("AdHttpResponse 数据响应 状态 ： %s", objectRes);
            if ("0000".equals(objectRes.getCode())) {
                onSuccess((T) gson.fromJson(body, respType));
            } else {
                onFailure(objectRes.getCode(), objectRes.getMsg());
            }
        } catch (JsonSyntaxException e) {
            // Malformed JSON from either parse becomes a -106 failure instead of an exception.
            onFailure(-106, e.getMessage());
        }
    }

    @Override
    public void onFailure(int errcode, String msg) {
        onFailure(String.valueOf(errcode), msg);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public Context getContext() {
        return AdZoom.getApplicationContext();
    }

    @Override
    public CacheModel cacheModel() {
        return CacheModel.NORMAL;
    }
}
