/*
 * Wraps the home page in the older errcode envelope, so success is read from getErrcode rather
 * than a code string. data holds banners and topic blocks, each null when absent.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.entity.BannerBean;
import com.lzx.sdk.reader_business.entity.TopicBlock;
import com.lzx.sdk.reader_business.http.contact.ResponseFormat;

import java.util.List;

/**
 * 首页 响应类（x1 接口）
 */
public class HomePageRes extends ResponseFormat {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<BannerBean> banners;
        private List<TopicBlock> topicBlocks;

        public List<BannerBean> getBanners() {
            return banners;
        }

        public List<TopicBlock> getTopicBlocks() {
            return topicBlocks;
        }
    }
}
