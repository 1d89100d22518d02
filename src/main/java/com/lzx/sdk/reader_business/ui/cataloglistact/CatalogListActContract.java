/*
 * MVP contract for the chapter catalog page. The presenter is asked for a novel by id and user id,
 * and it answers the view with a chapter list.
 */
package com.lzx.sdk.reader_business.ui.cataloglistact;

import com.lzx.sdk.reader_business.entity.NovelChapterBean;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

import java.util.List;

public class CatalogListActContract {

    interface View extends BaseView {
        void refreshView(List<NovelChapterBean> chapterBeanList);
    }

    interface Presenter extends BasePresenter<View> {
        void requestNovelInfo(String id, String uid);
    }
}
