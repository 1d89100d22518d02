/*
 * Holds one book opened from search: id, display texts and a cTime stamp, with full and empty
 * constructors and a getter and setter per field.
 */
package com.lzx.sdk.reader_business.entity;

/**
 * 搜索后打开过的书籍。
 */
public class SearchNovelBean {
    /**
     * Primitive long, unlike the Long ids of the history and bookmark records, so it is never null
     * and defaults to 0.
     */
    private long id;
    private String title;
    private String author;
    private String coverUrl;
    private String desc;
    /**
     * Its accessors are getcTime and setcTime with a lowercase c, so code looking for getCTime
     * will not find them.
     */
    private long cTime;

    public SearchNovelBean(long id, String title, String author, String coverUrl, String desc, long cTime) {
        this.id = id;
        this.title = title;
        this.author = author;
        this.coverUrl = coverUrl;
        this.desc = desc;
        this.cTime = cTime;
    }

    public SearchNovelBean() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getcTime() {
        return cTime;
    }

    public void setcTime(long cTime) {
        this.cTime = cTime;
    }
}
