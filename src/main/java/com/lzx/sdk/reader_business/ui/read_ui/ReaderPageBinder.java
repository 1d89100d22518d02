package com.lzx.sdk.reader_business.ui.read_ui;

import com.lzx.sdk.reader_business.ui.read_ui.fragment.ReadMarkBinder;

/**
 * 阅读页与目录抽屉（CatalogFragment）、书签抽屉（ReadMarkFragment）之间的回调。
 * ReadMarkFragment 以 ReaderPageBinder 判断宿主，再当作 ReadMarkBinder 使用，所以它继承 ReadMarkBinder。
 */
public interface ReaderPageBinder extends ReadMarkBinder {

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
