/*
 * Holds code and msg of the newer envelope, read-only. code is a String and null when absent, so
 * compare it with equals, not ==.
 */
package com.lzx.sdk.reader_business.http.contact;

/**
 * v2 接口的响应外壳：{code, msg, data}。code 为 "0000" 表示成功，各个 *Res 继承它并声明自己的 data。
 */
public class ResponseFormatV2 {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "ResponseFormatV2{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
