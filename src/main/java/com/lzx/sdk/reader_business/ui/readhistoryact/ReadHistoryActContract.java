/*
 * Declares the reading-history MVP pair: the presenter loads history or deletes all of it, and the
 * view receives a history list to display.
 */
package com.lzx.sdk.reader_business.ui.readhistoryact;

import com.lzx.sdk.reader_business.entity.NovelHistoryBean;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

import java.util.List;

public class ReadHistoryActContract {

    interface View extends BaseView {
        void refreshView(List<NovelHistoryBean> historyList);
    }

    interface Presenter extends BasePresenter<View> {
        void requestHistroy();

        void deleteAllHistory();
    }
}
