/*
 * Pairs a view that shows a list of NovelV2Bean items or an empty/error state with a presenter
 * that loads that list for a channel and type.
 */
package com.lzx.sdk.reader_business.ui.hotlist;

import com.lzx.sdk.reader_business.entity.NovelV2Bean;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

import java.util.List;

public class HotListContract {

    interface View extends BaseView {
        void refreshView(List<NovelV2Bean> novels);

        void noDataOrError();
    }

    interface Presenter extends BasePresenter<View> {
        void requestNovelList(int channel, int type);
    }
}
