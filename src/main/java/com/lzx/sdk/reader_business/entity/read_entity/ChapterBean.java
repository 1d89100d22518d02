/*
 * Holds one chapter in the reader: id, number, title, text, paid state, price, a start text index,
 * a page position and the split pages. pageList is transient, so it is not serialized with the
 * rest and must be rebuilt after the object is restored. select is a plain flag with a getter and
 * setter.
 */
package com.lzx.sdk.reader_business.entity.read_entity;

import java.util.LinkedList;

/**
 * 阅读器中的一章：正文与切好的页。
 */
public class ChapterBean {
    private int id;
    private String chapter;
    private int chapterNo;
    /**
     * Null until it is set or parsed, so any code that splits it into pages has to handle null.
     */
    private String chapterContent;
    // 1 免费 0 收费 2 已购
    private int isFree;
    // 打开时定位到的文字下标
    private int firstTextIndex;
    private int pagePos;
    // 收费章节的价格（贝壳）
    private int price;
    /**
     * A LinkedList gives cheap insertion and removal at both ends while pages are added or
     * dropped.
     */
    private transient LinkedList<PageBean> pageList;
    /**
     * Not transient, unlike pageList, so it is serialized with the chapter.
     */
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public int getChapterNo() {
        return chapterNo;
    }

    public void setChapterNo(int chapterNo) {
        this.chapterNo = chapterNo;
    }

    public String getChapterContent() {
        return chapterContent;
    }

    public void setChapterContent(String chapterContent) {
        this.chapterContent = chapterContent;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public int getFirstTextIndex() {
        return firstTextIndex;
    }

    public void setFirstTextIndex(int firstTextIndex) {
        this.firstTextIndex = firstTextIndex;
    }

    public int getPagePos() {
        return pagePos;
    }

    public void setPagePos(int pagePos) {
        this.pagePos = pagePos;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public LinkedList<PageBean> getPageList() {
        return pageList;
    }

    public void setPageList(LinkedList<PageBean> pageList) {
        this.pageList = pageList;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
