package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

import java.util.List;

/**
 * @desc 首页栏目列表 响应类, 按 tab 顺序
 */
public class HomeColumsRes extends ResponseFormatV2 {

    List<ColumBean> data;

    public List<ColumBean> getData() {
        return data;
    }

    public static class ColumBean {
        private int id; // 栏目id, 即 ColumItemFragment 的 columnId
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
