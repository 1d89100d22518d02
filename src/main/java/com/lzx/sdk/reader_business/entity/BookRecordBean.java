/*
 * Mutable record of where reading stopped: book id, chapter, and page within that chapter. The
 * full constructor sets all three fields. The empty one leaves the id null and both positions at
 * 0.
 */
package com.lzx.sdk.reader_business.entity;

/**
 * 阅读记录：读到的章节与该章中的页。
 */
public class BookRecordBean {
    private String bookId;
    private int chapter;
    private int pagePos;

    public BookRecordBean(String bookId, int chapter, int pagePos) {
        this.bookId = bookId;
        this.chapter = chapter;
        this.pagePos = pagePos;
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

    public int getPagePos() {
        return pagePos;
    }

    public void setPagePos(int pagePos) {
        this.pagePos = pagePos;
    }
}
