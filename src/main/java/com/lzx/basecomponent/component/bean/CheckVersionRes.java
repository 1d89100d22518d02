/*
 * Adds a data field holding a CheckVersionBean to the shared ResponseFormat envelope.
 */
package com.lzx.basecomponent.component.bean;

import com.lzx.sdk.reader_business.http.contact.ResponseFormat;

/**
 * 版本检查 响应类（x1 格式）
 */
public class CheckVersionRes extends ResponseFormat {
    private CheckVersionBean data;

    public CheckVersionBean getData() {
        return data;
    }
}
