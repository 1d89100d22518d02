package com.lzx.sdk.reader_business.ui.read_ui;

/**
 * 目录抽屉（CatalogFragment）回调阅读页
 */
public interface ReaderPageBinder {

    /**
     * 目录里选中了一章
     *
     * @param index 章节在目录（正序）中的下标
     */
    void onSelectedChapter(int index);

    /**
     * 目录排序改变
     *
     * @param reverse true 倒序
     */
    void onOrderChanged(boolean reverse);
}
