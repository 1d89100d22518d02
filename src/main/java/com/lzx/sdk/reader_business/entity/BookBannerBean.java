/*
 * Read-only book summary for a banner slot: id, title, author, introduction, cover, category name
 * and word count. Only getters exist, and the boxed Long and Integer fields can be null, so check
 * them before unboxing.
 */
package com.lzx.sdk.reader_business.entity;

/**
 * 书架顶部推荐/banner 中的书籍。
 */
public class BookBannerBean {
    private Long id;
    private String title;
    private String author;
    private String introduction;
    private String coverUrl;
    private String classifyName;
    private Integer wordCount;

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

    public Integer getWordCount() {
        return wordCount;
    }
}
