/*
 * Response carrying two amounts, novelMoney and userMoney, in a nested DataBean; both are kept as
 * strings, so any arithmetic or comparison needs parsing first.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

/**
 * 全本购买价格 响应类（单位：贝壳）
 */
public class NovelPriceRes extends ResponseFormatV2 {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String novelMoney;
        private String userMoney;

        public String getNovelMoney() {
            return novelMoney;
        }

        public String getUserMoney() {
            return userMoney;
        }
    }
}
