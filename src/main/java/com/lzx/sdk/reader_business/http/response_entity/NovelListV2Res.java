/*
 * Response whose data is a list of NovelV2Bean; getData hands back that stored list itself, null
 * when unfilled.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.entity.NovelV2Bean;
import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

import java.util.List;

/**
 * 榜单书籍 响应类
 */
public class NovelListV2Res extends ResponseFormatV2 {
    private List<NovelV2Bean> data;

    public List<NovelV2Bean> getData() {
        return data;
    }
}
