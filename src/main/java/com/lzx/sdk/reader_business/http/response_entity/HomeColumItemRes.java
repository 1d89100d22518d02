/*
 * Wraps one column page. data holds lists of blocks, rank novels, banners and menu entries, each
 * read-only and null when absent from the response.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.entity.BannerBean;
import com.lzx.sdk.reader_business.entity.MultiBlockBean;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.entity.TopicBlock;
import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

import java.util.List;

/**
 * 书城栏目 响应类
 */
public class HomeColumItemRes extends ResponseFormatV2 {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Each TopicBlock reports its template as the item type, so this list can feed a
         * multi-type adapter directly.
         */
        private List<TopicBlock> topicBlocks;
        private List<Novel> novelRankList;
        private List<BannerBean> banners;
        private List<MultiBlockBean> menus;

        public List<TopicBlock> getTopicBlocks() {
            return topicBlocks;
        }

        public List<Novel> getNovelRankList() {
            return novelRankList;
        }

        public List<BannerBean> getBanners() {
            return banners;
        }

        public List<MultiBlockBean> getMenus() {
            return menus;
        }
    }
}
