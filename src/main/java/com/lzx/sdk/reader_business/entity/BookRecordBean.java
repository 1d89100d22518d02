package com.lzx.sdk.reader_business.entity;

/**
 * 旧版阅读器的阅读记录（读到的章节）。
 */
public class BookRecordBean {
    private String bookId;
    private int chapter;

    public BookRecordBean(String bookId, int chapter) {
        this.bookId = bookId;
        this.chapter = chapter;
    }

    public BookRecordBean() {
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }
}
