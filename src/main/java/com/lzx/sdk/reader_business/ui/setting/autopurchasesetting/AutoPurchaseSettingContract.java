/*
 * Declares the auto-purchase settings MVP pair: the presenter loads the novels in the
 * auto-purchase list and switches one novel's state, and the view shows the list.
 */
package com.lzx.sdk.reader_business.ui.setting.autopurchasesetting;

import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

import java.util.List;

public class AutoPurchaseSettingContract {

    interface View extends BaseView {
        void refreshView(List<Novel> mList);
    }

    interface Presenter extends BasePresenter<View> {
        void queryAutoPurchaseList();

        void switchAutoState(Novel novel, boolean checked);
    }
}
