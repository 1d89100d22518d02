/*
 * Holds one bookmark: book id, chapter position and name, the first text index of the marked page,
 * an excerpt and an update time. It has full and empty constructors and a getter and setter per
 * field.
 */
package com.lzx.sdk.reader_business.entity.read_entity;

/**
 * 书签：书籍、章节位置与书签所在页的首个文字下标。
 */
public class ReadBookMarkBean {
    /**
     * Boxed, so it stays null until assigned.
     */
    private Long id;
    /**
     * A String, while most other beans use numeric novel ids, so compare it with a string form of
     * the id.
     */
    private String bookId;
    private int chapterPosition;
    private String chapterName;
    private int firstTextIndex;
    private String markText;
    private long updateTime;

    /**
     * Takes the fields in declaration order; chapterName and markText are both String, so swapping
     * them still compiles.
     */
    public ReadBookMarkBean(Long id, String bookId, int chapterPosition, String chapterName, int firstTextIndex, String markText, long updateTime) {
        this.id = id;
        this.bookId = bookId;
        this.chapterPosition = chapterPosition;
        this.chapterName = chapterName;
        this.firstTextIndex = firstTextIndex;
        this.markText = markText;
        this.updateTime = updateTime;
    }

    public ReadBookMarkBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getChapterPosition() {
        return chapterPosition;
    }

    public void setChapterPosition(int chapterPosition) {
        this.chapterPosition = chapterPosition;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getFirstTextIndex() {
        return firstTextIndex;
    }

    public void setFirstTextIndex(int firstTextIndex) {
        this.firstTextIndex = firstTextIndex;
    }

    public String getMarkText() {
        return markText;
    }

    public void setMarkText(String markText) {
        this.markText = markText;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
