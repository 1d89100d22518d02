/*
 * Wraps the click-action rules together with an md5 string. On the unchanged-md5 reply data may be
 * absent, so null-check getData() before calling getList().
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.entity.NovelActionBean;
import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

import java.util.List;

/**
 * 书籍点击行为配置 响应类；md5 未变时服务器返回 5005
 */
public class NovelActionConfigRes extends ResponseFormatV2 {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String md5;
        private List<NovelActionBean> list;

        public String getMd5() {
            return md5;
        }

        public List<NovelActionBean> getList() {
            return list;
        }
    }
}
