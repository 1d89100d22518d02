/*
 * MVP contract for the feedback page. The presenter submits the text plus contact details, and the
 * view is told only when the submission succeeds.
 */
package com.lzx.sdk.reader_business.ui.feedbackact;

import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

public class FeedBackActContract {

    interface View extends BaseView {
        void onCommitSuccess();
    }

    interface Presenter extends BasePresenter<View> {
        void commit(String content, String contact);
    }
}
