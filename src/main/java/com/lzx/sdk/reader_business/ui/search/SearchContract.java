/*
 * Declares the search screen's MVP pair. The view receives every list through one refreshView call
 * keyed by type, plus empty/error and ad hooks. The presenter covers search, suggestions, history,
 * hot words, recommendations and ad config.
 */
package com.lzx.sdk.reader_business.ui.search;

import com.lzx.ad_zoom.terms.AdServerConfig;
import com.lzx.sdk.reader_business.entity.SearchHistory;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

import java.util.List;

/**
 * 搜索页 mvp 工作流
 */
public class SearchContract {

    interface View extends BaseView {

        /**
         * type: 1 搜索结果, 2 搜索历史, 3 热搜词, 4 书名联想, 5 推荐
         */
        void refreshView(List<?> data, int type);

        /**
         * SearchActivity shows the empty text here and hides home and results.
         */
        void noDataOrError();

        void showAd(AdServerConfig adServerConfig);
    }

    interface Presenter extends BasePresenter<View> {

        void reqSearchResult(String keyword);

        void reqTextMatch(String keyword);

        void reqHistoryData();

        void reqHotSearch();

        void reqRecommend();

        void changeRecommend();

        void saveHistoryData(SearchHistory searchHistory);

        void deleteHistoryData();

        void loadADConfig();
    }
}
