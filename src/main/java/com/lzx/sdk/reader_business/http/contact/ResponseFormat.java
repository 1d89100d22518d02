/*
 * Holds only errcode of the older envelope, and subclasses add data; a missing errcode parses as
 * 0.
 */
package com.lzx.sdk.reader_business.http.contact;

/**
 * x1 接口的响应外壳：{errcode, data}。errcode 为 0（或缺省）表示成功。
 */
public class ResponseFormat {
    private int errcode;

    public int getErrcode() {
        return errcode;
    }

    @Override
    public String toString() {
        return "ResponseFormat{" +
                "errcode=" + errcode +
                '}';
    }
}
