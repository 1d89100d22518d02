/*
 * Pairs a view that shows a page of Novel items or an empty/error state with a presenter that
 * loads one page of a classify id.
 */
package com.lzx.sdk.reader_business.ui.novellist;

import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

import java.util.List;

public class NovelListContract {

    interface View extends BaseView {
        void refreshView(List<Novel> data);

        void noDataOrError();
    }

    interface Presenter extends BasePresenter<View> {
        void requestNovelList(int currentPage, int pageSize, int classifyId);
    }
}
