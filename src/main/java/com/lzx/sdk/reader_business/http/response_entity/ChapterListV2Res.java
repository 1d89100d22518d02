/*
 * Wraps the chapter list inside a data object, so the list is reached as
 * getData().getNovelChapterList(), and either step can be null when absent.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.entity.NovelChapterBean;
import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

import java.util.List;

/**
 * 章节目录 响应类
 */
public class ChapterListV2Res extends ResponseFormatV2 {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<NovelChapterBean> novelChapterList;

        public List<NovelChapterBean> getNovelChapterList() {
            return novelChapterList;
        }
    }
}
