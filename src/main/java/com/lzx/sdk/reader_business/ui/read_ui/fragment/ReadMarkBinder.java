/*
 * ReadPageActivity implements it and reopens the bookmark's chapter at the bookmark's text
 * position.
 */
package com.lzx.sdk.reader_business.ui.read_ui.fragment;

import com.lzx.sdk.reader_business.entity.read_entity.ReadBookMarkBean;

/**
 * 书签抽屉（ReadMarkFragment）选中书签时回调阅读页
 */
public interface ReadMarkBinder {

    void onSelectedBookMark(ReadBookMarkBean bookMark);
}
