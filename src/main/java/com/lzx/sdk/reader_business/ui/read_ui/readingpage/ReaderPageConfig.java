/*
 * Static entry points that open the reading page through ReadPageActivity; they differ only in the
 * chapter value each one passes.
 */
package com.lzx.sdk.reader_business.ui.read_ui.readingpage;

import android.content.Context;

public class ReaderPageConfig {

    /**
     * 普通跳转阅读页
     *
     * @param pageClass 跳转到阅读页的类
     */
    public static void jumpToReadPage(Class pageClass, Context context, String novelId) {
        // -1 is the value passed when no chapter is given.
        ReadPageActivity.jumpToReadingPageAct(pageClass, context, novelId, -1);
    }

    /**
     * 跳转到指定章节
     *
     * @param novelId   小说id
     * @param chapterNo 章节号
     */
    public static void jumpToReadPage(Class pageClass, Context context, String novelId, int chapterNo) {
        // The chapter number is shifted up by one before it is passed, so chapterNo 0 goes out as
        // 1 and 4 goes out as 5.
        ReadPageActivity.jumpToReadingPageAct(pageClass, context, novelId, chapterNo + 1);
    }

    /**
     * 从头跳转阅读页，isSecond 为 true 时传 0，否则传 1
     */
    public static void jumpToReadPageFirstChapterText(Class pageClass, Context context, String novelId, boolean isSecond) {
        if (isSecond) {
            ReadPageActivity.jumpToReadingPageAct(pageClass, context, novelId, 0);
        } else {
            ReadPageActivity.jumpToReadingPageAct(pageClass, context, novelId, 1);
        }
    }
}
