/*
 * Base callback that turns a raw string HTTP response into a typed result. onResponse accepts only
 * HTTP 200 and 304, and formatData parses the body first as the ResponseFormat envelope.
 * handlerFxResponse then either decodes the same body into the subclass's type argument for
 * onSuccess or reports the envelope's errcode through onFailure. The constructor finds the target
 * type once by reflection on the generic superclass, so a subclass has to name T concretely for
 * respType to be set.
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
import java.net.HttpURLConnection;

import retrofit2.Response;

public abstract class ZXHttpResponse<T> implements HttpResponseListener {

    private static final String TAG = "ZXHttpResponse";
    /**
     * A weak reference, so this listener does not keep the host context alive; getContext may
     * therefore return null.
     */
    WeakReference<Context> weakReference = new WeakReference<Context>(SdkRute.getHostAppContext());
    public Type respType;
    private Gson gson;

    public ZXHttpResponse() {
        GsonBuilder builder = new GsonBuilder();
        builder.setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                // Exact class comparison: fields declared as View or ViewGroup are skipped, but
                // subclasses such as TextView are not.
                return (ViewGroup.class == clazz) || (View.class == clazz);
            }

            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return false;
            }
        });
        gson = builder.create();
        // 取子类声明的泛型参数作为响应类型
        ParameterizedType type = getParameterizedType(this.getClass());
        // If no parameterized superclass exists, respType stays null.
        if (type != null) {
            Type[] params = type.getActualTypeArguments();
            if (params != null && params.length > 0) {
                respType = params[0];
            }
        }
    }

    private void handlerFxResponse(ResponseFormat responseMsg, String originMsg) {

        LzxLog.i_http(TAG, "http 数据响应 状态 ： " + responseMsg.toString());

        int errcode = responseMsg.getErrcode();
        String message = "错误码说明：" + errcode;
        // Errcode 0 means success, and the full original body, not only the envelope, is decoded
        // into respType.
        if (errcode == 0) {
            onSuccess(gson.fromJson(originMsg, respType));
        } else {
            onFailure(errcode, message);
        }
    }


    /**
     * A JsonSyntaxException from either parse, including the second one inside handlerFxResponse,
     * ends as onFailure(-106). A null body, or a body that parses to null, gives -107.
     */
    private void formatData(Response<String> response) {
        if (response.body() != null) {
            try {
                String originMsg = response.body();
                //解析原始数据
                ResponseFormat responseMsg = gson.fromJson(originMsg, ResponseFormat.class);
                if (responseMsg == null) {
                    onFailure(-107, "响应:没有数据返回");
                    return;
                }
                handlerFxResponse(responseMsg, response.body());
            } catch (JsonSyntaxException e) {
                onFailure(-106, e.getMessage());
            }
        } else {
            onFailure(-107, "响应:没有数据返回");
        }
    }

    @Override
    public void onResponse(Response<String> response) {
        TBHttpLog.printI(TAG, "onResponse：" + response.code());
        switch (response.code()) {
            case HttpURLConnection.HTTP_OK:
            case HttpURLConnection.HTTP_NOT_MODIFIED:
                formatData(response);
                break;
            default:
                // Any other status, for example 404 or 500, becomes onFailure(-109) without
                // reading the body.
                onFailure(-109, "网络请求错误:" + response.code());
                break;
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }

    public abstract void onSuccess(T response);

    @Override
    public Context getContext() {
        return weakReference.get();
    }

    @Override
    public CacheModel cacheModel() {
        return CacheModel.NORMAL;
    }

    /**
     * Walks up from clazz to the nearest superclass declared with type arguments. For new
     * ZXHttpResponse<User>(){} it returns ZXHttpResponse<User> at once, and reaching Object or
     * null yields null.
     */
    public static ParameterizedType getParameterizedType(Class clazz) {
        if (clazz == null) return null;
        if (clazz.getGenericSuperclass() instanceof ParameterizedType) {
            return (ParameterizedType) clazz.getGenericSuperclass();
        } else {
            Class superClazz = clazz.getSuperclass();
            if (superClazz != null && superClazz != Object.class) {
                return getParameterizedType(superClazz);
            } else {
                return null;
            }
        }
    }
}
