/*
 * Presenter for the rank list page, adding nothing to BasePresenterImpl.
 */
package com.lzx.sdk.reader_business.ui.ranklistact;

import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;

public class RankListActPresenter extends BasePresenterImpl<RankListActContract.View> implements RankListActContract.Presenter {
}
