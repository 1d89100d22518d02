/*
 * Holds one reading-history record with book id, display texts, a finish flag and a long
 * updateTime used as the sort key. It has full and empty constructors and a getter and setter for
 * every field.
 */
package com.lzx.sdk.reader_business.entity;

/**
 * 阅读历史（浏览记录），按 updateTime 倒序展示。
 */
public class NovelHistoryBean {
    /**
     * Boxed Long, so an unset id stays null rather than 0.
     */
    private Long id;
    private String title;
    private String author;
    private String coverUrl;
    private String introduction;
    private int isFinish;
    /**
     * Sort key of the record; only its order matters here, and this class does not fix the unit.
     */
    private long updateTime;

    /**
     * Takes the fields in declaration order; title, author, coverUrl and introduction are all
     * String, so mixing them up still compiles.
     */
    public NovelHistoryBean(Long id, String title, String author, String coverUrl, String introduction, int isFinish, long updateTime) {
        this.id = id;
        this.title = title;
        this.author = author;
        this.coverUrl = coverUrl;
        this.introduction = introduction;
        this.isFinish = isFinish;
        this.updateTime = updateTime;
    }

    public NovelHistoryBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
