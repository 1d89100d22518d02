/*
 * Holds one list entry that is either a book or an ad slot. getItemType returns dataType, so a
 * multi-type list adapter picks the book or ad layout from it, and an ad entry carries its render
 * config.
 */
package com.lzx.sdk.reader_business.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lzx.ad_zoom.terms.AdRenderConfig;

/**
 * 榜单/热门列表中的书籍。
 */
public class NovelV2Bean implements MultiItemEntity {
    private Long id;
    private String title;
    private String author;
    private String introduction;
    private String coverUrl;
    private String classifyName;
    // 1 书籍 2 广告
    private transient int dataType = 1;
    /**
     * Transient, so it is set in code rather than read from the response.
     */
    private transient AdRenderConfig adRenderConfig;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public AdRenderConfig getAdRenderConfig() {
        return adRenderConfig;
    }

    public void setAdRenderConfig(AdRenderConfig adRenderConfig) {
        this.adRenderConfig = adRenderConfig;
    }

    @Override
    public int getItemType() {
        return dataType;
    }
}
