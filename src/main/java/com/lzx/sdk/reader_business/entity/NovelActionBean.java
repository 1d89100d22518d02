/*
 * Holds one click-action rule. It matches a page position, a block id and a novel id to an action
 * type, and it has a full constructor, an empty one, and a getter and setter for every field.
 */
package com.lzx.sdk.reader_business.entity;

/**
 * 书籍点击行为配置：在某页面（pagePosition）、某书块（blockId）中点击某书时的跳转方式。
 */
public class NovelActionBean {
    /**
     * Boxed Long, so it can be null, while the other numeric fields default to 0.
     */
    private Long id;
    private int pagePosition;
    private long blockId;
    private long novelId;
    // 1 详情 2 阅读 3 从第一章阅读
    private int actionType;

    /**
     * Takes the fields in declaration order, so three long-like values sit side by side and
     * swapping blockId and novelId still compiles.
     */
    public NovelActionBean(Long id, int pagePosition, long blockId, long novelId, int actionType) {
        this.id = id;
        this.pagePosition = pagePosition;
        this.blockId = blockId;
        this.novelId = novelId;
        this.actionType = actionType;
    }

    public NovelActionBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getPagePosition() {
        return pagePosition;
    }

    public void setPagePosition(int pagePosition) {
        this.pagePosition = pagePosition;
    }

    public long getBlockId() {
        return blockId;
    }

    public void setBlockId(long blockId) {
        this.blockId = blockId;
    }

    public long getNovelId() {
        return novelId;
    }

    public void setNovelId(long novelId) {
        this.novelId = novelId;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }
}
