/*
 * One contents entry: id and title are read-only here, and only the paid flag has a setter, so it
 * can change after loading.
 */
package com.lzx.sdk.reader_business.entity;

/**
 * 目录中的一章。
 */
public class NovelChapterBean {
    private int id;
    private String chapter;
    // 1 免费 0 收费 2 已购
    private int isFree;

    public int getId() {
        return id;
    }

    public String getChapter() {
        return chapter;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }
}
