/*
 * Presenter for the all-comments page; everything it does comes from the base implementation.
 */
package com.lzx.sdk.reader_business.ui.allofcomments;

import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;

public class AllofCommentsPresenter extends BasePresenterImpl<AllofCommentsContract.View> implements AllofCommentsContract.Presenter {
}
