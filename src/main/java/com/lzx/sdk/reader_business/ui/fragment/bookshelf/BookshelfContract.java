/*
 * Defines the bookshelf page's calls. The presenter queries the shelf, either merged with the
 * server or locally, deletes books, and fetches recommendations, the banner and the ad config. The
 * view receives each of these results through its matching callback, and onDeleteComplete signals
 * that a deletion has finished.
 */
package com.lzx.sdk.reader_business.ui.fragment.bookshelf;

import com.lzx.ad_zoom.terms.AdServerConfig;
import com.lzx.sdk.reader_business.entity.BookBannerBean;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

import java.util.List;

/**
 * 书架 mvp 工作流
 */
public class BookshelfContract {

    interface View extends BaseView {

        void refreshView(List<Novel> novels); // 书架数据, 按阅读时间倒序

        void onDeleteComplete();

        void refreshRecommend(List<BookBannerBean> list); // 空书架的推荐书籍

        void showBanner(List<BookBannerBean> list);

        void showAd(AdServerConfig serverConfig);
    }

    interface Presenter extends BasePresenter<View> {

        void queryBookShelf(); // 与服务器书架合并后查询

        void queryLocalBookShelf();

        void deleteBooks(List<Novel> data);

        void reqRecommendBook();

        void reqBanner();

        void loadADConfig();
    }
}
