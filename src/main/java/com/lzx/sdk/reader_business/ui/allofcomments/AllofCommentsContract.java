/*
 * Declares an empty View and Presenter pair for the all-comments page; both rely only on the MVP
 * base types.
 */
package com.lzx.sdk.reader_business.ui.allofcomments;

import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

/**
 * 全部评论页: 数据在页面内生成
 */
public class AllofCommentsContract {

    interface View extends BaseView {

    }

    interface Presenter extends BasePresenter<View> {

    }
}
