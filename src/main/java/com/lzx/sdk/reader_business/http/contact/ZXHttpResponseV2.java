/*
 * Base listener for this SDK's HTTP calls. The transport reports the raw response through
 * onResponse, which accepts status 200 or 304 and parses the body into ResponseFormatV2 to read
 * the server code and message. On code "0000" it parses the same body again into the subclass's
 * type argument T and calls onSuccess. Every other outcome (bad status, empty body, malformed JSON
 * or a non-success code) ends in the abstract onFailure(String, String), carrying either a local
 * negative code or the server's own code.
 */
package com.lzx.sdk.reader_business.http.contact;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.lzx.sdk.reader_business.sdk_center.SdkRute;
import com.lzx.sdk.reader_business.utils.LzxLog;
import com.tb.rx_retrofit.http_receiver.HttpResponseListener;
import com.tb.rx_retrofit.tools.TBHttpLog;
import com.tb.rx_retrofit.tools.cache.CacheModel;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Response;

/**
 * http response 父类，用于处理http请求结果
 * @param <T> 指定json转换对象
 */
public abstract class ZXHttpResponseV2<T> implements HttpResponseListener {

    private static final String TAG = "ZXHttpResponse";

    /**
     * Resolved once in the constructor from the subclass's generic superclass. For new
     * ZXHttpResponseV2<StringRes>(){...} it is StringRes, and it stays null if no parameterized
     * superclass is found.
     */
    public Type respType;// 需要转换的对象 type

    /**
     * Holds the context from SdkRute.getHostAppContext weakly, so getContext may return null once
     * that context has been collected.
     */
    WeakReference<Context> weakReference = new WeakReference<Context>(SdkRute.getHostAppContext());

    private Gson gson;
    public ZXHttpResponseV2() {
        GsonBuilder gsonb = new GsonBuilder();
        gsonb.setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return false;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {

                // Uses identity comparison, so only fields or classes typed exactly as View or
                // ViewGroup are left out of (de)serialization; subclasses such as TextView are
                // still handled.
                return clazz == ViewGroup.class || clazz == View.class ;
            }
        });
        gson = gsonb.create();

        ParameterizedType type = getParameterizedType(this.getClass());
        if (type != null) {
            Type[] arg = type.getActualTypeArguments();
            if (arg != null && arg.length > 0)
                respType = arg[0];
        }
    }

    /**
     * Walks up the class chain until it finds a superclass declared with type arguments and
     * returns that declaration. Returns null for null input, or when Object is reached first.
     */
    public static ParameterizedType getParameterizedType(Class clazz) {
        if (clazz == null) {
            return null;
        }
        if (clazz.getGenericSuperclass() instanceof ParameterizedType) {
            return (ParameterizedType) clazz.getGenericSuperclass();
        } else {
            Class superClass = clazz.getSuperclass();
            if (superClass == null || superClass == Object.class) {
                return null;
            }
            return getParameterizedType(superClass);
        }
    }

    @Override
    public void onStart() {

    }

    /**
     * 处理 我们后端的 “成功返回”
     */
    private void formatData(Response<String> response) {
        if (null != response.body()) {

            try {
                String body = response.body();// 服务端返回数据
                // 格式化为服务端格式，判断是否错误
                ResponseFormatV2 responseFormatV2 = gson.fromJson(body, ResponseFormatV2.class);
                if (responseFormatV2 == null) {
                    onFailure(-107, "响应:没有数据返回");
                    return;
                }
                // 处理实际需求
                handlerFxResponse(responseFormatV2,response.body());
            } catch (JsonSyntaxException e) {
                onFailure(-106, e.getMessage());
            }
        } else {
            //没有数据返回
            onFailure(-107, "响应:没有数据返回");
        }
    }

    /**
     * 处理 我们后端的 “状态”
     * @param responseFormatV2
     */
    private void handlerFxResponse(ResponseFormatV2 responseFormatV2,String json) {
        LzxLog.i_http(TAG, "http 数据响应 状态 ： " + responseFormatV2.toString());
        String code = responseFormatV2.getCode();
        String msg = responseFormatV2.getMsg();
        if (code == null) {
            onFailure(-106, "响应:code为空");
            return;
        }
        // Only the exact string "0000" counts as success; any other code is forwarded unchanged as
        // the failure code together with the server message.
        switch (code){
            case "0000":
                // 成功
                onSuccess(gson.fromJson(json, respType));
                break;
            default:
                //http 默认请求错误
                onFailure(code, msg);
                break;
        }
    }

    @Override
    public void onResponse(Response<String> response) {
        TBHttpLog.printI(TAG, "onResponse：" + response.code());
        // 304 is treated like 200 and parsed the same way. Any other status, for example 500,
        // becomes -109 with the message "网络请求错误:500".
        switch (response.code()) {
            case 200:
                formatData(response);
                break;
            case 304:
                formatData(response);
                break;
            default:
                //http 错误
                onFailure(-109, "网络请求错误:" + response.code());
                break;
        }
    }

    public abstract void onSuccess(T result);


    @Override
    public void onFinish() {

    }

    @Override
    public Context getContext() {
        return weakReference.get();
    }

    @Override
    public void onFailure(int errcode, String msg) {
        // Routes int codes into the string overload, so -107 becomes "-107" and subclasses handle
        // every failure in a single method.
        onFailure(String.format("%s", errcode), msg);
    }

    public abstract void onFailure(String errcode, String msg);

    @Override
    public CacheModel cacheModel() {
        return CacheModel.NORMAL;
    }

}
