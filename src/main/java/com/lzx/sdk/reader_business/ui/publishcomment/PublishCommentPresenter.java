/*
 * Presenter for the comment page with no calls beyond those inherited from BasePresenterImpl.
 */
package com.lzx.sdk.reader_business.ui.publishcomment;

import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;

public class PublishCommentPresenter extends BasePresenterImpl<PublishCommentContract.View> implements PublishCommentContract.Presenter {
}
