/*
 * Read-only shelf entry with novel id, text fields, cover URL and status. The novel id and status
 * are boxed, so they can be null and need a check before unboxing.
 */
package com.lzx.sdk.reader_business.entity;

/**
 * 服务器书架中的一本书。
 */
public class BookshelfBean {
    private Long novelId;
    private String title;
    private String author;
    private String introduction;
    private String coverUrl;
    private Integer status;

    public Long getNovelId() {
        return novelId;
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

    public Integer getStatus() {
        return status;
    }
}
