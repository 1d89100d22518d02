/*
 * Wraps the menu entry list as data, read-only; it is null when absent.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.entity.MineBean;
import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

import java.util.List;

/**
 * “我的”菜单 响应类
 */
public class MineMenuRes extends ResponseFormatV2 {
    private List<MineBean> data;

    public List<MineBean> getData() {
        return data;
    }
}
