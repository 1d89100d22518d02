/*
 * Envelope of every ad API reply, filled by Gson; toString leaves out data, so logs show only the
 * code and message.
 */
package com.lzx.ad_zoom.core.http.http_res;

/**
 * <b>功能描述：</b>广告接口的响应格式，code 为 "0000" 时成功
 */
public class ObjectRes<T> {

    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ObjectRes{code='" + code + "', msg='" + msg + "'}";
    }
}
