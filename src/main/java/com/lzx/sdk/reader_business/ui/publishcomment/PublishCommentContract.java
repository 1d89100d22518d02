/*
 * Empty view and presenter contracts; the page uses only what BaseView and BasePresenter already
 * declare.
 */
package com.lzx.sdk.reader_business.ui.publishcomment;

import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

/**
 * 发表评论页: 无网络请求
 */
public class PublishCommentContract {

    interface View extends BaseView {

    }

    interface Presenter extends BasePresenter<View> {

    }
}
