/*
 * Holds one store block: its title, type codes, a list of novels and a list of multi-function
 * entries. getItemType returns template, so a multi-type list adapter picks the block layout from
 * it. Two transient fields hold screen state, the selected rank tab as a view id and an ad render
 * config, and both are set in code rather than parsed.
 */
package com.lzx.sdk.reader_business.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lzx.ad_zoom.terms.AdRenderConfig;
import com.lzx.sdk.R;

import java.util.List;

/**
 * 书城中的一个书块；template 即列表的条目类型（1000x 功能块，19999 排行榜，-10001 广告）。
 */
public class TopicBlock implements MultiItemEntity {
    /**
     * Primitive long, but getId returns Long, so each call autoboxes; compare ids with equals, not
     * ==.
     */
    private long id;
    private String title;
    // 1 排行榜，-101 广告
    private int type;
    /**
     * Also the adapter item type, because getItemType returns it unchanged.
     */
    private int template;
    // 1 显示“更多”
    private Integer more;
    // 书块列表页默认选中的书块
    private Integer defaultBlock;
    private List<Novel> topicItemList;
    private List<MultiBlockBean> multiFunctionItemList;

    // 排行榜选中的页签，默认“精选”
    private transient int rankTypeResId = R.id.rb_item_type_rank_featured;
    /**
     * Transient, so it is filled in code and lost on serialization.
     */
    private transient AdRenderConfig renderConfig;

    @Override
    public int getItemType() {
        return template;
    }

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTemplate() {
        return template;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public Integer getMore() {
        return more;
    }

    public void setMore(Integer more) {
        this.more = more;
    }

    public Integer getDefaultBlock() {
        return defaultBlock;
    }

    public List<Novel> getTopicItemList() {
        return topicItemList;
    }

    public void setTopicItemList(List<Novel> topicItemList) {
        this.topicItemList = topicItemList;
    }

    public List<MultiBlockBean> getMultiFunctionItemList() {
        return multiFunctionItemList;
    }

    public void setMultiFunctionItemList(List<MultiBlockBean> multiFunctionItemList) {
        this.multiFunctionItemList = multiFunctionItemList;
    }

    public int getRankTypeResId() {
        return rankTypeResId;
    }

    public void setRankTypeResId(int rankTypeResId) {
        this.rankTypeResId = rankTypeResId;
    }

    public AdRenderConfig getRenderConfig() {
        return renderConfig;
    }

    public void setRenderConfig(AdRenderConfig renderConfig) {
        this.renderConfig = renderConfig;
    }
}
