/*
 * Response whose data is a list of RegionBean; unlike most siblings it extends ResponseFormat
 * rather than ResponseFormatV2.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.entity.RegionBean;
import com.lzx.sdk.reader_business.http.contact.ResponseFormat;

import java.util.List;

/**
 * 地区 响应类（x1 格式）
 */
public class RegionBeanRes extends ResponseFormat {
    private List<RegionBean> data;

    public List<RegionBean> getData() {
        return data;
    }
}
